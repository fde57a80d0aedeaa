package com.jalnenor.app.activity.preview.bean;

/**
 * Target:产品预览-顶部数据标签实体
 */

public class PreviewTopBean {
    //预约人数
    public int totalNum;
    //提示的人数
    public int restNum;
    //是否显示预约人数
    public int showFlag;
}
