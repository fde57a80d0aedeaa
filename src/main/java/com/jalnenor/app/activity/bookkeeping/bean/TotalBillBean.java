/*
 * One platform's ledger entry: ids, amount and type kept as strings, create and update times as
 * longs.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

/**
 * 总账单
 */
public class TotalBillBean {

    public String platformImg;
    public String platformName;
    public String debitamount;
    public long createTime;
    public String userId;
    public long updateTime;
    public String billBaseId;
    public String remark;
    public String billType;
}
