/*
 * Holds one page of ProductDetailEntity items with String page numbers, plus recommendation data
 * typed as LoanProductListBean's nested classes.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class ProductDetailResult implements Serializable {
	public List<ProductDetailEntity> list;
	public String  		currentPage;
	public String  		totalPage;
    public LoanProductListBean.RecommendProductInfo recommendProductInfo;//为您推荐
    public LoanProductListBean.RecommendInfo recommendInfo;//页面参数信息
}
