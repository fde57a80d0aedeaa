/*
 * Carries the content of a single pop-up window: text, link, two images, a title and an
 * activityId, with a toString that prints all six fields.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 首页 右下角弹窗实体
 */
public class HomePagePoppupWindowEntity implements Serializable {
    /**
     * content内容
     * linkUrl跳转地址
     * popImg弹框图片
     * productImg产品图片,圆角图
     * title更多
     * activityId	  关闭参数：色块参数
     */
	 public String content = "";
	 public String linkUrl = "";
     public String popImg = "";
	 public String productImg = "";
	 public String title = "";
    /**
     * Unlike the five fields above, activityId has no initializer, so it stays null until assigned
     * and toString then prints activityId='null'.
     */
    public String activityId	  ;
    
    @Override
    public String toString() {
        return "HomePagePoppupWindowEntity{" +
                "content='" + content + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", popImg='" + popImg + '\'' +
                ", productImg='" + productImg + '\'' +
                ", title='" + title + '\'' +
                ", activityId='" + activityId + '\'' +
                '}';
    }
}
