/*
 * Serializable record for one forum post entry. Every field is a public String, so counts and
 * flags arrive as text and any numeric use needs parsing by the caller.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class BBS implements Serializable{
    public String id;
    public String accountId;
    public String userAvatar;
    public String title;
    public String link;
    public String imgurl;
    public String data;
    public String praiseNum;
    public String praiseNmu;
    public String readNum;
    public String countNum;
    public String state;
    public String flag;
    public String isPraise;//是否被赞
    public String articleReplyId;



}
