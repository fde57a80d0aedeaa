/*
 * Serializable record for one post or comment in a forum detail view. It has fields for the post,
 * the replier and the parent being replied to, and it keeps nested replies in a list of inner
 * objects.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class BBSDetailCommentEntity implements Serializable {
    public String articlePostContent;
    public String userAvatar;
    public String articlePostTitle;
    public String readNum;
    public String numberComment;
    public String isPraise;
    public String nickname;
    public String accountId;
    public String articlePostId;
    public String articlePostImg;
    public String createTime;
    public String isAttention;
    public String parentNickName;
    public String parentContent;
    public String type;
    public String praiseNumber;//点赞数
    public String replyUserAvatar;
    public String replyId;
    public String replyUserId;
    public String replyNickName;
    public String replyCreateTime;
    public String packetType;
    public String replyContent;
    public String sunReplyContent;
    public String sunReplyNickName;
    /**
     * The only non-String scalar field; it defaults to false and is independent of the other
     * fields here.
     */
    public boolean checked;
    public List<SunReplay> sunReplyList;

    /**
     * Non-static inner class, so each instance needs an enclosing entity, and Java serialization
     * of it also writes that enclosing object.
     */
    public class SunReplay implements Serializable {
        public String sunReplyNickName;
        public String sunReplyContent;
        public String sunReplyAccountId;

    }
}
