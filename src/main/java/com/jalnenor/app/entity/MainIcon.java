/*
 * Holds two icon images and a link URL.
 */
package com.jalnenor.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @description 主页icon
 */
public class MainIcon {
	/**
	 * Gson maps the JSON key labelBackgroundImg to icon and backgroundPicture to selectIcon, so
	 * the JSON uses those keys instead of the field names.
	 */
	@SerializedName("labelBackgroundImg")
	public String icon;//icon图片
	@SerializedName("backgroundPicture")
	public String selectIcon;//选中的icon图片
	public String linkUrlH;//跳转的url

}
