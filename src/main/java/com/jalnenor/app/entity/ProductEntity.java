/*
 * Holds a product's icon, name and id, plus an onClicked flag that starts false.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 产品（切换Switch 使用）
 */
public class ProductEntity implements Serializable {
	 public String icon         ;
	 public String productName;
	 public String productId;
    public boolean onClicked  ;
}
