/*
 * Summary of one bill across its periods, read with Gson. The annotated fields take their values
 * from differently named JSON keys, and the list holds the per-period rows.
 */
package com.jalnenor.app.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookProDetail {
    @SerializedName("platformImg")
    public String logo;
    @SerializedName("platformName")
    public String name;

    public String totalAmount;
    public String yiHuanAmount;
    public String daiHuanAmount;

    /**
     * 全部还款标记，0未全部还清，1全部已还清
     */
    public int allPayFlag;

    /**
     * 期数明细
     */
    public List<BookProInfo> list;

    /**
     * 备注
     */
    public String remark;
}
