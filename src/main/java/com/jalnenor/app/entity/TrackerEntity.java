package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 传输参数
 */
public class TrackerEntity implements Serializable {
    public String index;//所有页面，客户截取第几个参数生效
    /**
     * uid and guid carry the same value, according to their notes.
     */
    public String uid;//游客为GUID 用户为用户UID
    public String appVersion;//1.0.0 所有页面
    public String devicetype;//手机型号 所有页面
    public String deviceSysVersion;//手机系统版本号 所有页面
    public String lng;//经度 所有页面
    public String lat;//纬度如果能拿到才用，客户拿不到可不传 所有页面
    public String areaId;//手机端不传 保留字段
    public String channelId;//所有页面
    public String pageTypeCode;//平台编号之后客户会给
    public String pageId;//pageTypeCode+当前页 所有页面
    public String plt;//A：android I：IOS h5：H5 所有页面
    public String guid;//游客为GUID 用户为用户UID 所有页面
    public String appMarket;//应用市场号，第三方包为空 下载页面
    public String url;//页面全路径 页面曝光，页面跳转
    /**
     * rfu is sent empty, and areaId is not sent from the phone.
     */
    public String rfu;//保留字段，传空

}
