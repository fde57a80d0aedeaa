/*
 * Month summary of repayments: money totals as text plus a list of per-day bill rows.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class CalendarInfo {

    /**
     * 本月共还款
     */
    public String allMoney;

    public String payMoney;

    /**
     * 每天的还款账单明细
     */
    public List<BookProInfo> list;
}
