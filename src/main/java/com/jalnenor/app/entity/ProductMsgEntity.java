package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 产品
 */
public class ProductMsgEntity implements Serializable {
	/**
	 * Every value is a string, including amounts, rates and limits; parse them before comparing or
	 * calculating.
	 */
	public String applyNum            ;    //申请量
	public String dayRate       ;         //日息
	public String isApply      ;         //是否申请过
	public String  isNew       ;          //是否新品
	public String  loanRangeMax     ;    //贷款上线额度
	public String loanRangeMin  ;        //贷款下线额度
	public String productId     ;         //产品ID
	public String productImg    ;         //产品图标
	public String productName      ;      //产品名称
	public String productUrl          ;  //产品连接
	/**
	 * rateType is kept apart from dayRate, so read the two together.
	 */
	public String rateType            ;  //利息单位
	public String recommendReason    ;   //推荐语
	public String timeLimitMax        ;  //贷款时间
	public String timeLimitMint        ; //贷款时间下线
	public String zoneId               ; //专区ID
}
