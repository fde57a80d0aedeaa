/*
 * Serializable holder of six public String fields, each null until assigned; the grade is also
 * kept as text.
 */
package com.jalnenor.app.entity.product.detail;

import java.io.Serializable;

public class ProductDetailCommon implements Serializable{

    public String productName;
    public String productImg;
    public String productId;
    public String grade;
    public String linkUrlH;
    public String productUrl;

}
