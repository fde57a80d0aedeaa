/*
 * Serializable row for one bill period, parsed with Gson. Annotations map JSON keys such as
 * repaymentDate and perAmount onto shorter field names, and the int codes for type and status keep
 * the meanings listed on them.
 */
package com.jalnenor.app.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookProInfo implements Serializable {
    /**
     * 账单Id
     */
    public String billId;
    /**
     * 总账单Id
     */
    public String billBaseId;
    /**
     * 设置界面有做转换，0-12
     */
    public int repayDay;

    /**
     * Because of the annotation, Gson reads and writes this field under the JSON key repaymentDate
     * rather than date, so renaming the field alone does not change the wire format.
     */
    @SerializedName("repaymentDate")
    public String date;

    @SerializedName("platformName")
    public String name;

    @SerializedName("platformImg")
    public String logo;

    @SerializedName("perAmount")
    public String amount;

    /**
     * 账单类型，0-微粒贷(默认)，1-网商贷，2-花呗，3-白条，4-卡牛，5-掌众，6-信用卡
     */
    public int billType;

    /**
     * 账单状态，0-未还，1-已还，2-逾期，3-部分逾期，4-无
     */
    public int status;

    /**
     * 当前期数
     */
    public int currentPeriods;
    /**
     * 总共多少期
     */
    public int totalPeriods;
    /**
     * 逾期天数,例如“逾期天数:10天"
     */
    public int overdueDays;

    /**
     * Omits billBaseId and logo, so two rows that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "BookProInfo{" +
                "billId='" + billId + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", amount='" + amount + '\'' +
                ", date='" + date + '\'' +
                ", overdueDays=" + overdueDays +
                ", billType=" + billType +
                ", totalPeriods=" + totalPeriods +
                ", currentPeriods=" + currentPeriods +
                ", repayDay=" + repayDay +
                '}';
    }
}
