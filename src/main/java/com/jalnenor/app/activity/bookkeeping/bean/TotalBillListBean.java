/*
 * Wraps the TotalBillBean rows that TotalBillAdapter binds.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

import java.util.List;

public class TotalBillListBean {
    public List<TotalBillBean> list;
}
