/*
 * Wraps the CurMonthBillBean rows that CurMothBillAdapter binds.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

import java.util.List;

public class MonthBillBean {
    public List<CurMonthBillBean> list;
}
