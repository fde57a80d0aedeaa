/*
 * Serializable campaign or popup record. Its constructor starts the text fields empty and popImg
 * at -1, so an unset text field is not null.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public final class CampaignEntity implements Serializable {
    public String content;
    public String linkUrl;
    /**
     * An int, unlike the other image field; it starts at -1, so a parsed 0 and an unset value can
     * be told apart.
     */
    public int popImg;
    public String productImg;
    public String title;
    public String activityId;

    /**
     * activityId is not initialized here and stays null until it is set.
     */
    public CampaignEntity() {
        content = "";
        linkUrl = "";
        popImg = -1;
        productImg = "";
        title = "";
    }

    @Override
    public String toString() {
        return "CampaignEntity{" +
                "content='" + content + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", popImg=" + popImg +
                ", productImg='" + productImg + '\'' +
                ", title='" + title + '\'' +
                ", activityId='" + activityId + '\'' +
                '}';
    }

}
