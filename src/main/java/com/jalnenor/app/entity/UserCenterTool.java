/*
 * Holds one tool entry of the user centre: zone id and name, link, label style, description and an
 * extension field.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class UserCenterTool implements Serializable {

	public String zoneId ;
	public String zoneName ;                     //名称
	public String linkUrlH ;                     // 跳转url
	/**
	 * An int here, while ProductLabelEntity keeps labelFontSize as a String.
	 */
	public int labelFontSize ;                //字体大小
	public String labelLcolor ;                  // 字体颜色
	public String labelBackgroundImg ;          //  标签背景图
	public String remark ;                       //描述
	public String  extendOne  ;                   //扩展字段1

}
