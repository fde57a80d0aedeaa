/*
 * Holds one product label's name, code and display style as Strings.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 产品标签
 */
public class ProductLabelEntity implements Serializable {

	public String  productLabelId;
	public String labelName;          //标签名
	public String labelCode        ;  //标签编号
	public String productCategoryId  ;
	public String labelBackgroundImg;   //标签背景色
	public String labelFontSize;
	public String labelLcolor;

	/**
	 * lableCode and lableName are distinct from labelCode and labelName; filling one pair leaves
	 * the other null.
	 */
	public String lableCode      ;
	public String lableName;
}
