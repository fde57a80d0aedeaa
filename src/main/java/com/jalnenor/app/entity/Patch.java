package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description apk 升级信息
 */
public class Patch implements Serializable {



	/** patch更新版本标识*/
	public String patchVersion ;
	/** original app 跟版本*/
	public String baseVersionName;

	public String versionName ;

	/**
	 * versionCode is a string, so compare it numerically; as text "10" sorts below "9".
	 */
	public String versionCode;
	/** 下载最新app url*/
	public String url ;
	/** apk md5*/
	public String encryption;
}
