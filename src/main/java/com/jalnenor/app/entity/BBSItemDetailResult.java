/*
 * Serializable response for a forum post detail page. It holds the post fields and counters as
 * Strings, one page of comments and a list of related products, and adds a toString for logging.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class BBSItemDetailResult implements Serializable {
    public String totalPage;
    public String currentPage;
    public String linkUrl;//链接
    public String thumbUpNumber;//点赞数
    public String isEnshrine;//是否收藏
    public String userAvatar;
    public String createTime;
    public String numberComment;//评论数
    public String readNum;//阅读数
    public String nickname;
    public String articlePostTitle;
    public String articlePostImg;
    public String articlePostContent;
    public String isPraise;
    public String replySize;
    public String isAttention;
    /**
     * Comments for the current page only; totalPage and currentPage say which slice of the full
     * comment set this list is.
     */
    public List<BBSDetailCommentEntity> list;
    public List<BBSItemDetailBean> relatedProducts;
    public String state;
    /**
     * Prints only some fields: thumbUpNumber, articlePostImg, isPraise, replySize and
     * relatedProducts are left out. The list prints each comment through the default Object
     * toString, since that class does not override it.
     */
    @Override
    public String toString() {
        return "BBSItemDetailResult{" +
                "totalPage='" + totalPage + '\'' +
                ", currentPage='" + currentPage + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", isEnshrine='" + isEnshrine + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", createTime='" + createTime + '\'' +
                ", numberComment='" + numberComment + '\'' +
                ", readNum='" + readNum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", articlePostTitle='" + articlePostTitle + '\'' +
                ", articlePostContent='" + articlePostContent + '\'' +
                ", isAttention='" + isAttention + '\'' +
                ", state=" + state +
                ", list=" + list +
                '}';
    }
}
