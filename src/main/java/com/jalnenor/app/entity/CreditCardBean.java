/*
 * Product record for a credit card entry. It mixes String fields with int sort, recommend, count
 * and state fields, which read as 0 when absent, and adds a list of label objects.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class CreditCardBean {

    public String categoryName;
    public int sort;
    public String productImg;
    public String applyCon;
    public String productId;
    public int isRecommend;
    public String remark;
    public String productName;
    public String applyProcess;
    public String viceName;
    public int applyNum;
    public int state;
    public String img;
    public String content;
    public String title;
    public String productUrl;
    public String zoneId;
    public String smallLabelImg;
    public String smallLabelFont;
    public List<ProductLabelEntity> productLabel;

}
