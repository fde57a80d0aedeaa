/*
 * Wraps a list of product details together with a second list of DetailListBean items.
 * ProductDetailBean holds one product's fields as Strings, apart from its label list.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class LoanDetailBean implements Serializable {

	/**
	 * This is a List, so readers must handle null and an empty list before taking an element.
	 */
	public List<ProductDetailBean> productDetail;
	public List<DetailListBean> productlist;


	/**
	 * Shares many field names with ProductDetailEntity but is a separate type, so values must be
	 * copied field by field to move between them.
	 */
	public static class ProductDetailBean implements Serializable {
		public String applyNum;//申请量
		public String loanRangeMax;//额度
		public List<ProductLabelEntity> productLabel;//新产品标签
		public String modifyMan;

		public String recommendReason;//简介
		public String rateType;

		public String recommendArticleId;
		public String recommendArticleLinkH;

		public String articleId  ;
		public String sort       ;
		/**
		 * Rates and amounts are Strings: Double.parseDouble("0.00040000") gives 4.0E-4, while null
		 * or an empty string makes the parse throw.
		 */
		public String dayRate   ;
		public String isfeed      ;
		public String productName ;
		public String successRate  ;
		public String timeLimitMint  ;
		public String loanTime        ;
		public String linkUrlH        ;
		public String dayRepayment       ;
		public String shareContent       ;
		public String supplierId         ;
		public String state;
		public String createTime;
		public String productImg;
		public String isOpinionFeedback  ;
		public String productCategoryId  ;
		public String timeLimitMax  ;
		public String serviceRate    ;
		public String modifyTime   ;
		public String shareTitle      ;
		public String feedbackLabel    ;
		public String applyCon           ;
		public String createMan     ;
		public String productId  ;
		public String productUrl ;
		public String feedbackType  ;
		public String grade  ;
		public String remark  ;
		public String loanRangeMin;
		public String auditDesc;
		public String viceName;
		public String smallLabelImg;
		public String smallLabelFont;
		public String applyProcess;
		public String timeLimitType;
		public String isRecommend;

	}

}
