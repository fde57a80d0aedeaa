/*
 * Plain data holder pairing an integer flag with a long countdown value.
 */
package com.jalnenor.app.activity.preview.bean;

public class HomeCountDownBean {
    public int flag;
    public long countDown;
}
