package com.jalnenor.app.entity;

/**
 * @description 用户信息bean类
 */
public class UserInfoBean {
    public String userAvatar;
    public String nickName;
    public String content;
    public String labelCode;
    public String labelName;
    public String postNum;
    public String attentionNum;
    public String fsNum;
    public String requestStatus; //0初始化值
    // 1点击关注
    // '2聊天 传Id status=2 显示的token,videourl
    // 3拒绝 4接收 5挂断'
    // '
    public String accountId;
    public String status;
    /**
     * phoneNum and phone are separate fields and are not kept in sync.
     */
    public String phoneNum;
    public String phone;
}
