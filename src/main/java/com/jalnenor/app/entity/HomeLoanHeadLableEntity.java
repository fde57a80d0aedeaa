package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * 主页信息流头部标签类型,只会在首次刷新拿回数据作为顶部标签类型，
 * zoneType=5为话题标签
 */

public class HomeLoanHeadLableEntity implements Serializable {

    /**
     * labelName : 官
     * isRed : 1
     * labelFontSize : 12px
     * index : 1
     * zoneName : 堆
     * labelLcolor : #0000ff
     * zoneId : 902f17fb40c54acd9b822bb72f0d7bbf
     * zoneType : 4
     *
     * linkUrlH : https://www.baidu.com
     * labelBackgroundImg :
     */


    public String labelName;
    public String isRed;
    public String labelFontSize;
    /**
     * index is an int, while zoneType is a String.
     */
    public int index;
    public String zoneName;
    public String labelLcolor;
    public String zoneId;
    /**
     * Compare zoneType as text, for example "5", not the integer 5.
     */
    public String zoneType;

    public String linkUrlH;// zoneType等于5的话，这个类型则有跳转连接
    public String labelBackgroundImg;// zoneType等于5的话，这个类型则有深浅图颜色
}
