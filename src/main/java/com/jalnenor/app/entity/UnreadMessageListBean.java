/*
 * Holds one page of unread community notifications: String page numbers and a list of entries.
 * Each entry describes an operation on a post, with its actor, comment, reply and read flags.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class UnreadMessageListBean {

    /**
     * totalPage : 2
     * pageIndex : 1
     */

    public String totalPage;
    /**
     * Page values are Strings: Integer.parseInt("2") gives 2, and an empty value throws
     * NumberFormatException.
     */
    public String pageIndex;
    public List<UnreadListBean> unreadList;

    /**
     * Static, so entries can be created without an UnreadMessageListBean.
     */
    public static class UnreadListBean {
        /**
         * currReplyId :
         * operationType : 1
         * commentContent :
         * replyId :
         * messageAcId :
         * postId :
         * beforeTime : 1604456495415
         * operationContent : 喜欢了帖子
         * isRead : 1
         * isCollect :
         * postTitle :
         * replyContent :
         * postImg :
         * postContent :
         */

        public String currReplyId;
        /**
         * The sample above lists fourteen keys; this field and operationAcId, postAcId, commentId,
         * nickname and userAvatar are in the class but not in the sample.
         */
        public String communtiyUnreadId;//社区未读消息Id
        public String operationAcId;
        public String operationType;
        public String commentContent;
        public String replyId;
        public String messageAcId;
        public String postId;
        public String postAcId;//帖子发布人
        public String commentId;
        public String beforeTime;
        public String operationContent;
        public String nickname;
        public String isRead;//0未读  1已读
        public String isCollect;
        public String postTitle;
        public String userAvatar;
        public String replyContent;
        public String postImg;
        public String postContent;
    }
}
