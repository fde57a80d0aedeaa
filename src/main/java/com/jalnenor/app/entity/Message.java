/*
 * Holds one message, with Gson filling id from the JSON key messageId.
 */
package com.jalnenor.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @description 消息
 */
public class Message {

	public int type;
	@SerializedName("messageId")
	public String id;
	public String title;
	public String content;
	/**
	 * Boxed, so it can be null; unboxing null throws NullPointerException.
	 */
	public Long createTime;
	public String billBaseId;
}
