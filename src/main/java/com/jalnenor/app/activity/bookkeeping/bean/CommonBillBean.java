/*
 * Holds a debit amount and a debit count, both as strings.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

public class CommonBillBean  {

    public String debitAmount;
    public String debitCount;
}
