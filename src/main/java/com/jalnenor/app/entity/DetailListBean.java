/*
 * Serializable product detail record. Rates and time limits are doubles, while loan ranges, counts
 * and the isNew and isApply codes stay Strings, so an absent value reads as 0.0 for the doubles
 * and null for the rest.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class DetailListBean implements Serializable{

    /**
     * isApply : 3已授信（可借款），4续借中
     * isNew : 0 是否为新用户，1是 0 不是
     */

    public String productId;
    public String productName;
    public String productImg;
    public double dayRate;
    public String loanRangeMax;
    public String applyProcess;
    public String applyVCon;
    public String applyNum;
    public double timeLimitMax;
    public double timeLimitMint;
    public String productUrl;
    public String viceName;
    public String productCategoryId;
    public String articleId;
    public String smallLabelFont;
    public String smallLabelImg;
    public List<ProductLabelEntity> productLabel;
    public String isNew;
    public String isRecommend;
    public String recommendReason;
    public String isApply;
}
