/*
 * Flat product record in which every field is a public String, including rates, ranges and counts,
 * so callers must parse numbers and treat null as missing. Unlike the records nested in
 * BankCardBean, productLabel here is a single String, not a list.
 */
package com.jalnenor.app.entity;

public class CounterBean{

    public String state;
    public String sort;
    public String productCategoryId;
    public String productImg;
    public String applyCon;
    public String productId;
    public String productLabel;
    public String isRecommend;
    public String rateType;
    public String timeLimitType;
    public String productUrl;
    public String remark;
    public String timeLimitMint;
    public String articleId;
    public String auditDesc;
    public String productName;
    public String loanRangeMax;
    public String applyProcess;
    public String dayRate;
    public String viceName;
    public String serviceRate;
    public String timeLimitMax;
    public String loanRangeMin;
    public String applyNum;
    public String supplierId;
    public String smallLabelFont;
    public String allAccrual;
    public String smallLabelImg;
}
