/*
 * Holds a name and an image, which Gson reads from the JSON keys productName and productImg.
 */
package com.jalnenor.app.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description 首页平台
 */
public class Platform implements Serializable {

    @SerializedName("productName")
    public String name;
    @SerializedName("productImg")
    public String image;


}
