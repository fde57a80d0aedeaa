package com.jalnenor.app.entity;

import java.io.Serializable;

public class MessageBean implements Serializable {
	/**
	 content;	#消息描述
     createTime;	#消息时间
	 linkUrlH ;	 #跳转路径
	 title ;	#消息标题
	 messageUrl	  #消息缩略图
	 */
	 public String content;
	 /**
	  * createTime is a String here, unlike the Long used in Message.
	  */
	 public String createTime       ;
	 public String linkUrlH;
	 public String title       ;
	 public String messageUrl  ;

}
