/*
 * Carries the integer result flag of an appointment-status update.
 */
package com.jalnenor.app.activity.preview.bean;

/**
 * Target:修改用户预约状态
 */

public class UpdatePreviewBean {
    public int resultFlag;
}
