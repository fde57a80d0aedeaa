/*
 * Serializable row of a product list, with the applied state as an int and the labels packed into
 * one comma-separated string.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class CommitInfoRecyclerViewEntity implements Serializable {
    public String productImg;
    public String productId;
    public String productName;
    public int state;// 是否申请过,1:已申请 0:未申请
    public String productLabel; // 根据英文逗号分割的标签
}
