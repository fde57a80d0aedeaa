/*
 * Holds one page of posts: the post list, a single banner, and current and total page numbers kept
 * as Strings. Each DataBean post can carry a related product whose labels appear both as the
 * productLabel string and as the productLabelList list.
 */
package com.jalnenor.app.entity;

import java.util.List;

/**
 * @description 社区帖子列表
 */
public class PostListBean {

    public List<DataBean> list;
    public DKCSBean banner;
    public String currentPage;
    public String totalPage;

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * postListBean.new DKCSBean().
     */
    public class DKCSBean {
        public String bannerId;
        public String url;
        public String image;
        public String title;
        public String                  sort;
        public String state;
        public String bannerType;
    }


    /**
     * Also inner; its own inner RelatedProductsOutPacketBean in turn needs a DataBean instance to
     * be created.
     */
    public class DataBean {

        /**
         * Separate from createTime below; filling one does not fill the other.
         */
        public String                     strCreateTime;
        public String articlePostId;                     //帖子id
        public String articlePostImg;//帖子图片
        public String articlePostTitle;//帖子标题
        public String breviaryContent;                       //帖子简介
        public String articlePostContent;                     //帖子内容
        public String readNum;//阅读数
        public String numberComment;//评论数
        public String createTime;//显示时间
        public String attentionAllId;                 //关注id
        public String thumbUpNumber;                 //点赞数
        public String accountId;                 //账号id
        public String userAvatar;//用户头像
        public String nickName;//昵称"隐秘的角落",
        public String isAttention;//是否关注（0未关注, 1已关注）
        public String labelBackgroundImg;                     //标签背景图片
        public String isEssenceColor;                    //是否是精华标签颜色   ,
        public String isUpNumber;//是否是热门标签颜色
        public String isEssenceStr;                     //是否是精华标签
        public String packetType;                  //（1表示圈子对象,2表示为用户对象）,
        public String type;                  //1圈子对象 2是用户对象 3活动
        public String linkUrlH; //跳转2H路径，当点击该条帖子时，跳转指定网页
        public RelatedProductsOutPacketBean relatedProductsOutPacket;

        /**
         * A plain boolean that starts false.
         */
        public boolean                      checked;

        public class RelatedProductsOutPacketBean {
            public String productImg;
            public String productName;
            public String loanRangeMax;
            public String state;
            public String smallLabelImg;
            public String smallLabelFont;
            /**
             * productLabel is a single String while productLabelList holds ProductLabelEntity
             * objects; this class does not keep them in step.
             */
            public String productLabel;//标签
            public String productId;
            public String productUrl;
            public List<ProductLabelEntity> productLabelList;
        }
    }
}
