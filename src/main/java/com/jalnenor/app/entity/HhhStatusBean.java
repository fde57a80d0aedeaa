/*
 * Nested status record: package and scheme details, a download link, two int flags, and a status
 * block with a code, a message and an int state and amount.
 */
package com.jalnenor.app.entity;

public class HhhStatusBean {

    public PackageBean appPackage;
    public String downloadUrl;
    public int openFlag;//是否调起
    public int userFlag;//0未激活，1已激活
    public StatusBean status;

    /**
     * These are non-static inner classes, the doubly nested Data included, so each one needs an
     * enclosing instance to be created.
     */
    public class PackageBean {

        public String andriodPakage;
        public String schemeUrl;

    }

    public class StatusBean {
        /**
         * code : 200
         * message : success
         * data : {"state":1,"authMoney":15000}
         */

        public String code;
        public String message;
        public Data data;

        public class Data {
            /**
             * state : 1
             * authMoney : 15000
             */

            public int state;//0：不可借款（无信用/透支未归还）1、可借款 2、待审核 3、已授信（可借款）4、续借中
            public int authMoney;//额度
        }
    }
}
