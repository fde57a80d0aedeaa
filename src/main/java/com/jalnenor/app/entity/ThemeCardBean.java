package com.jalnenor.app.entity;

public class ThemeCardBean {


    /**
     * categoryName : 信用贷
     * zoneId : 1
     * productName : 少几多少几
     * productUrl : www.baidu.com
     * viceName : 测试3
     * smallLabelImg :
     * smallLabelFont : 测试
     * isRecommend : 0
     * applyNum : 12
     * timeLimitMint : 30
     * loanRangeMax : 12
     * loanRangeMin : 12
     * productId : 70182
     * dayRate : 121
     * allAccrual : 12
     * dayRepayment : 12
     * applyProcess : 放飞
     * applyCon : 121
     * remark :
     * sort : 12
     * state : 2
     * productLabel :
     * auditDesc : 12时刻劲舞
     */

    public String categoryName;
    /**
     * Numeric values in the sample are split across types: some are ints that default to 0, while
     * others, such as timeLimitMint, stay strings.
     */
    public String productImg;
    public String zoneId;
    public String productName;
    public String productUrl;
    public String viceName;
    public String smallLabelImg;
    public String smallLabelFont;
    public String timeLimitMint;

    /**
     * productLabel is a plain string here, not a list of ProductLabelEntity.
     */
    public String productLabel;
    public String remark;
    /**
     * The int fields read 0 when absent, so a missing value looks the same as an explicit 0. The
     * sample's dayRate key has no field in this class.
     */
    public int isRecommend;
    public int applyNum;
    public int loanRangeMax;
    public int loanRangeMin;
    public String productId;

    public int allAccrual;
    public int dayRepayment;
    public String applyProcess;
    public String applyCon;
    public int sort;
    public int state;
    public String auditDesc;

}
