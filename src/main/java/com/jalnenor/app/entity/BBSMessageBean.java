package com.jalnenor.app.entity;

/**
 * Message item that carries both article and article-post fields; which set is filled can vary.
 */
public class BBSMessageBean{

    /**
     * id :
     * accountId :
     * postId :
     * parentId :
     * content :
     * createTime :
     * modifyTime :
     * state :
     * articleTitle :
     * articleContent :
     * enshNum :
     * readNum :
     * description :
     */

    public String id;
    public String accountId;
    public String postId;
    public String parentId;
    public String content;
    public String createTime;
    public String modifyTime;
    /**
     * modifyMan is not listed in the field summary above but is still a mapped field.
     */
    public String modifyMan;
    public String state;
    public String articleTitle;
    public String articleContent;
    public String enshNum;
    public String readNum;
    public String description;
    public String articlePostId ;
    /**
     * Compare stateType as text, so use "1" or "2", not integer values.
     */
    public String stateType;//1：用户 2：系统
    public String articlePostTitle ;//贴子标题
    public String articlePostContent ;
    public String articleId;
    public String contentTitle;//消息标题
    public String userAvatar;//用户头像
    public String nickName;//昵称

}
