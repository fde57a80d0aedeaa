/*
 * Serializable product promotion record with a start and end time, a passing rate and content,
 * every field kept as a String.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class DrainProduct implements Serializable{

    public String excellentProductId;
    public String productId;
    public String status;
    public String createTime;
    public String modifyTime;
    public String modifyMan;
    public String productName;
    public String productImg;
    public String productUrl;
    public String startTime;
    public String endTime;
    public String passingRate;
    public String content;

}
