package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 轮播公告的相关实体
 */
public class RollEntity implements Serializable {

    public String messageId ; //消息id：消息唯一标识
    public String centent ;	//满足178/204 用户进行申请
    /**
     * The product fields describe the latest product and can be null independently of messageId.
     */
    public String productName;//最新产品名称
    public String productId;//最新产品id
    public String productImg;//最新产品图片
}
