/*
 * Serializable article entry for community lists. Every field is a String, counters and flags
 * included, and a toString lists most of the fields for logging.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * 圈子列表
 */

public class CommunityListEntity implements Serializable {

    /**
     * flag================自定义字段区分热门 热点 精华  3 精华 2 热点 1热门
     */

    public String articleClassId;
    public String articleId;
    public String articleImg;
    public String articleTitle;
    public String createMan;
    public String createTime;
    public String description;
    public String isPush;
    public String modifyMan;
    public String modifyTime;
    /**
     * Counters such as praiseNum and readNum are Strings, so arithmetic or sorting on them needs
     * parsing, and a missing value is null rather than 0.
     */
    public String praiseNum;
    public String praiseType;
    public String readNum;
    public String sort;
    public String titleType;
    public String linkUrlH;
    public String accountId;
    public String currentUserIsPraise;
    public String flag;

    /**
     * 是否精华,0不是  1是
     */
    public String isEssenceStr;
    /**
     * Neither this field nor isEssenceStr is printed by toString.
     */
    public String isEssenceColor;
    /**
     * Built by plain string concatenation, so any null field prints as the word null instead of
     * failing.
     */
    @Override
    public String toString() {
        return "CommunityListEntity{" +
                "articleClassId='" + articleClassId + '\'' +
                ", articleId='" + articleId + '\'' +
                ", articleImg='" + articleImg + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", createMan='" + createMan + '\'' +
                ", createTime='" + createTime + '\'' +
                ", description='" + description + '\'' +
                ", isPush='" + isPush + '\'' +
                ", modifyMan='" + modifyMan + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", praiseNum='" + praiseNum + '\'' +
                ", praiseType='" + praiseType + '\'' +
                ", readNum='" + readNum + '\'' +
                ", sort='" + sort + '\'' +
                ", titleType='" + titleType + '\'' +
                ", linkUrlH='" + linkUrlH + '\'' +
                ", accountId='" + accountId + '\'' +
                ", currentUserIsPraise='" + currentUserIsPraise + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
