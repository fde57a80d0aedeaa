/*
 * Wraps one account detail record. The record is a non-static inner class, so creating it needs an
 * enclosing instance, and all of its fields are Strings.
 */
package com.jalnenor.app.entity;

public class CreditEvaluatingStateBean {

    public AccountDetailInfoBean accountDetailInfo;


    public class AccountDetailInfoBean {

        public String accountId;
        public String jxlStatus;
        public String zhimaCredit;
        public String isCredit;
        public String ifMarriage;
        public String idCode;
        public String accountName;
        public String education;
        public String isHostSb;


    }
}
