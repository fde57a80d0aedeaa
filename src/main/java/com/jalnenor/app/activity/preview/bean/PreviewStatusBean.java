/*
 * Carries a single integer appointment flag from the server.
 */
package com.jalnenor.app.activity.preview.bean;

/**
 *
 * Target: 预约状态
 */

public class PreviewStatusBean {
    public int appointFlag;
}
