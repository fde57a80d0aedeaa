/*
 * Pairs a date string with an integer index.
 */
package com.jalnenor.app.activity.preview.bean;

public class LastDateBean {

    public String date;
    public int index;
}
