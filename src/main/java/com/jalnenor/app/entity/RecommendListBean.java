package com.jalnenor.app.entity;

/**
 * A different type from RecommendProductBean.RecommendListBean despite the shared simple name.
 */
public class RecommendListBean {

   public String userAvatar;//用户头像
   public String userName;//用户名称（不用）
   public String   articlePostId;                 //帖子id
   public String   articlePostTitle;//标题
   public String   articlePostContent;//内容
   public String   accountId;                 //账号id
   public String   createTime;//帖子创建时间
    public String  nickName;   //"nickName": "隐秘的角落",
   public String articlePostImg;//帖子图相关
   public String strModifyTime;//'(更新时间)',
    public String readNum ; //'(阅读数 )',
    public String numberComment ; //'(评论数)',
}
