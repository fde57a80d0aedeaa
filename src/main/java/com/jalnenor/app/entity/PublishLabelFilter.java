/*
 * Holds a zone's id, name, sort value and label colours, plus an onClicked flag that starts false.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 发帖 标签
 */
public class PublishLabelFilter implements Serializable {
    public String zoneId;
    public String labelBackgroundImg;//标签背景色
    public String labelLcolor;//标签背景字体色
    public String zoneName;
    public String sort;
    public boolean onClicked = false  ;
}
