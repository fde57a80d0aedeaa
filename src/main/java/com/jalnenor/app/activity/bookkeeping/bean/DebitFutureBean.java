/*
 * Pairs a repayment date, held as a string, with a float amount.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

/**
 * 未来债务
 */
public class DebitFutureBean {
    public String repaymentDate;
    public float repaymentMoney;
}
