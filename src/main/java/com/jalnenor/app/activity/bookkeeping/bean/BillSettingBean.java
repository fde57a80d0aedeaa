/*
 * Bill settings holder with one integer flag and no behavior.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

/**
 * 账单设置信息
 */

public class BillSettingBean {
    public int flag;
}
