/*
 * Serializable holder for one related product shown with a forum post; all fields are public
 * Strings.
 */
package com.jalnenor.app.entity;

public class BBSItemDetailBean implements java.io.Serializable {

    public String productId;
    public String productName;
    public String productImg;
    public String state;
    public String productUrl;

}
