/*
 * One monthly bill row, rendered by CurMothBillAdapter.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

public class CurMonthBillBean {
    public String platformImg;
    public String platformName;
    // 账单状态：1=已支付，其他=未支付
    public int status;
    //应偿还金额
    public String perAmount;
    /**
     * A value above zero switches the row to the overdue label and count.
     */
    public int overdueDays;
    public int currentPeriods;
    public int totalPeriods;
    public long repaymentDate;
    public String billBaseId;
    public String billId;
    public int billType;
}
