/*
 * Holds one product's details: limits, rates, counts, labels, texts and bookkeeping fields, nearly
 * all as Strings, plus an int index and a list of ProductLabelEntity labels. toString builds a
 * one-line dump of most of these fields.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 产品详情
 */
public class ProductDetailEntity implements Serializable {
    /**
     * An int that starts at 0; toString does not print it.
     */
    public int index;
	public String allAccrual ;                     //累计到账
	public String applyCon     ;                    //门槛
	/**
	 * Counts and amounts here are Strings, so arithmetic needs a parse: Integer.parseInt("9110")
	 * gives 9110, while null or an empty string throws NumberFormatException.
	 */
	public String  applyNum  ;                    //申请量
	public String applyProcess ;                   //申请流程
	public String articleId;// 攻略文章id（为空或无不显示）
	public String auditDesc;// 审核时长（为空或无不显示）
	public String createMan  ;                      //创建人
	public String createTime     ;                  //创建时间
	public String  dayRate    ;                    //日息
	public String  dayRepayment    ;               //每日还款（元）
	public String grade         ;                   //产品等级
	public String isRecommend     ;                 //是否推荐（0为否，1为是）
	public String loanRangeMax   ;                  //贷款区间最大值:度
	public String loanRangeMin     ;                //贷款区间最小值：额度
	public String modifyMan          ;              //修改人
	public String modifyTime          ;             //修改时间
	public String productCategoryId   ;             //产品类型主键
	/**
	 * productId is a String, so compare ids with equals rather than ==.
	 */
	public String productId       ;                  //产品id
	public String productImg;//产品logo
	/**
	 * Null until set; toString then prints productLabel=null.
	 */
	public List<ProductLabelEntity> productLabel;//产品标签（数组）
	public String productName ;//	产品名称
	public String productUrl       ;                //系统统计用途
	public String remark        ;                   //备注
	public String smallLabelImg  ;                  //品牌小标签
	public String smallLabelFont    ;               //品牌小标签文字
	public String sort      ;                       //产品参数
	public String state          ;                  //是否在线（0 下线，1 上线）
	public String  rateType      ;                  //期限类型（ 1天  2月）
	public String  supplierId     ;                 //上游ID 跳转字段 是否添加上游ID  ID
	public String  timeLimitMint   ;                //贷款区间小值  期限
	public String  viceName     ;                   //副标题
	public String  recommendReason  ;               //推荐理由
    public String isNew; //是否是新产品  0否1是,

    /**
     * Prints every field except index, grade and isNew. dayRate is printed without quotes, unlike
     * its neighbours. productLabel goes through List.toString, which calls each element's
     * toString; ProductLabelEntity defines none, so each label shows in Object's default
     * ClassName@hash form.
     */
    @Override
    public String toString() {
        return "ProductDetailEntity{" +
                "allAccrual='" + allAccrual + '\'' +
                ", applyCon='" + applyCon + '\'' +
                ", applyNum='" + applyNum + '\'' +
                ", applyProcess='" + applyProcess + '\'' +
                ", articleId='" + articleId + '\'' +
                ", auditDesc='" + auditDesc + '\'' +
                ", createMan='" + createMan + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dayRepayment='" + dayRepayment + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", loanRangeMax='" + loanRangeMax + '\'' +
                ", loanRangeMin='" + loanRangeMin + '\'' +
                ", modifyMan='" + modifyMan + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", productId='" + productId + '\'' +
                ", productImg='" + productImg + '\'' +
                ", productLabel=" + productLabel +
                ", productName='" + productName + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", smallLabelFont='" + smallLabelFont + '\'' +
                ", smallLabelImg='" + smallLabelImg + '\'' +
                ", sort='" + sort + '\'' +
                ", state='" + state + '\'' +
                ", rateType='" + rateType + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", timeLimitMint='" + timeLimitMint + '\'' +
                ", viceName='" + viceName + '\'' +
                ", dayRate=" + dayRate +
                ", recommendReason='" + recommendReason + '\'' +
                '}';
    }
}
