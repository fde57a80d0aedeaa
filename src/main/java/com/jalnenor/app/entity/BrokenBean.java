/*
 * Date-and-value pair set through its constructor, with the date kept as text and the value as an
 * int; the getters and setters just read or replace the two fields.
 */
package com.jalnenor.app.entity;

public class BrokenBean {

    /**
     * date : 2018-12-08
     * data : 21
     */

    private String date;
    private int data;

    public BrokenBean(String date, int data) {
        this.date = date;
        this.data = data;
    }

    public int getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
