/*
 * Holds the data returned after login: account id, contact and profile fields, codes, tokens,
 * login state and counters, all as Strings.
 */
package com.jalnenor.app.entity;

/**
 * @description 登录返回实体
 */
public class LoginBean {
	public String onlyType;	  
	public String   postNum; 	 //帖子数
	public String   attentionNum; //关注数
	public String   accountId;	//账户ID
	public String   userAvatar;	//头像
	public String   phoneNum;	  //手机号
	public String   verifyCode;	 //短信验证码
	public String   viewCode;	  //动态码
	public String isAttention;			 //（0 未关注， 1 已关注）
	public String   lastLoginTime;
	public String   loginState;	//-1：游离游客；1:已注册未登录 2：已登录
	/**
	 * loginToken and token are independent fields; setting one leaves the other null.
	 */
	public String   loginToken;	 //罪登录token
	public String   token;	 //罪登录token

	public String  createTime;

	public String phoneType;

	public String appChannelName;//渠道 名称
	public String fsNum;
    public String deviceId;

    public String createMan;

    public String modifyMan;

    public String modifyTime;

    public String state;

    public String labelCode;

    public String labelName;

    public String nickName;

    public String jumpLink;
    public String linkUrl;


    /**
     * Counters are Strings, so Integer.parseInt("3") gives 3, but a null or empty value throws.
     */
    public String   loginCounts; 	 //登录次数
	public String   loginErrorCounts; 	 //登录失败次数

    public String password;
    public String source;


}
