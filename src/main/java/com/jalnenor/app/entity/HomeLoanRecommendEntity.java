/*
 * Serializable recommended product card with an image, names, ids, a reason and a link, all kept
 * as Strings.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * 为你推送的内容信息
 */

public class HomeLoanRecommendEntity implements Serializable {

    public String productImg;
    public String smallLabelImg;
    public String productName;
    public String viceName;
    public String productId;
    public String zoneId;
    public String recommendReason;
    public String productUrl;


}
