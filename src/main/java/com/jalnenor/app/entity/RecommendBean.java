/*
 * applyNum is a String, while isRecommend, packetType and type are ints that start at 0.
 */
package com.jalnenor.app.entity;

public class RecommendBean {
   public String applyNum;
    public int isRecommend;
    public int packetType;
    public int type;
}
