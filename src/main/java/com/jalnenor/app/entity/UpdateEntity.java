package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description apk 升级信息
 */
public class UpdateEntity implements Serializable {

 /**
  *       "updateNumberId": 70010,
  "versionNumber": "1.0",
  "downloadUrl": "http://test.com",
  "changeDesc": "更新说明",
  "state": 1,
  "changeLog": null,
  "md5": null,
  "forcedUpdate": 0
  *  */
 /** 版本更新 */
 public String code;
	 /** 强制更新 */

	public String       forcedUpdate ;
	 /** 版本号 */
	 public String versionNumber ;
	 /** 下载 */
	 public String downloadUrl ;
	 /** 更新描述 */
	 public String changeDesc ;
	 /** 删除后改成修复说明 */
	 public   String changeLog;
	 /** apk md5 */
	 public String md5 ;

	/**
	 * Fields are strings, although the sample shows bare numbers for state and forcedUpdate.
	 * changeLog and md5 can be null, as the sample shows.
	 */
	public String state;
	/**
	 * md5 is not printed.
	 */
	@Override
	public String toString() {
		return "UpdateEntity{" +
				", forcedUpdate='" + forcedUpdate + '\'' +
				", versionNumber='" + versionNumber + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", changeDesc='" + changeDesc + '\'' +
				", changeLog='" + changeLog + '\'' +
				", state='" + state + '\'' +
				", code='" + code + '\'' +
				'}';
	}

}
