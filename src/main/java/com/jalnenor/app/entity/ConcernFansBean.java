/*
 * Profile header data for one user: avatar, name, id and counts, each held as a String.
 */
package com.jalnenor.app.entity;

/**
 * Description : 关注和粉丝数
 */
public class ConcernFansBean {

    public String userAvatar;
    public String nickName;
    public String postNum;
    public String fsNum;
    public String accountId;
    public String attentionNum;
}
