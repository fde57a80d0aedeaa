/*
 * Holds a pop-up advertisement's image and link.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 弹窗广告
 */
public class PopWindowEntity implements Serializable {
    public String layImg;
    public String layUrl;
}
