/*
 * Credit evaluation result grouped into sections, each spelled out as a title, text and status
 * String. It also holds a list of phone usage rows defined in a static nested class.
 */
package com.jalnenor.app.entity;

import java.util.List;

/**
 * Description : 信用评估详情返回数据接口。
 */
public class CreditEvaluatingDetailBean {

    public String userRegisterTatile;
    public String phoneTatile;
    public String zhiMaStatus;
    public String contactsClass1BlacklistCnt;
    public String phoneText;
    public String phoneStatus;
    public String shareText;
    public String contactsClass2BlacklistCnt;
    public String shareStatus;
    public String userRegisterAmount;
    public String blacklistCntText;
    public String userRegisterText;
    public String generalComment;
    public String searchedOrgCnt;
    public String shareTatile;
    public String idcardShare;
    public String userRegisterStatus;
    public String blacklistCntTatile;
    public String blacklistCntStatus;
    public String phoneShare;
    public String generalCommentText;
    public List<UserPhoneInfoBean> userPhoneInfo;

    /**
     * Static nested so it can be created on its own; every value, counts included, is a String, so
     * numeric use needs parsing.
     */
    public static class UserPhoneInfoBean {
        /**
         * totalAmount : 48
         * callCnt : 52
         * time : 3月
         * callOutTime : 25
         */

        public String totalAmount;
        public String callCnt;
        public String time;
        public String callOutTime;
    }
}
