package com.jalnenor.app.entity;

import java.util.List;

public class LoanProductListBean {

    /**
     * Paging values are strings. Compare them numerically: currentPage "9" against totalPage "10"
     * fails as text but passes as numbers.
     */
    public String currentPage;
    public String totalPage;
    public List<ProductEntity> list;

    /**
     * recommendProductInfo and recommendInfo are null when absent, so check them independently of
     * list.
     */
    public RecommendProductInfo recommendProductInfo;//为您推荐
    public RecommendInfo recommendInfo;//页面参数信息

    public static class RecommendProductInfo {
        /**
         * applyNum : 6270
         * loanRangeMax : 10000
         * productId : 70253
         * productLabel : [{"labelName":"额度0.1万-1万"},{"labelName":"日息0.1%"}]
         * productUrl : www.baidu.com
         */
        public String applyNum;
        public String loanRangeMax;
        public String productId;
        public String productImg;
        public String productName;
        public String productUrl;
        public String recommendReason;
        public List<ProductLabelEntity> productLabel;
    }

    public static class RecommendInfo {
        /**
         * feedbackReason : 的师父的asa开发商速度发水电费水电费
         * grade : ABCD
         */
        public String commentAccountId;
        public String feedbackReason;
        public String grade;
        public String nickName;
        public String userAvatar;
    }


    /**
     * This nested ProductEntity is a different type from the top-level
     * com.jalnenor.app.entity.ProductEntity, so imports must name the one meant.
     */
    public static class ProductEntity {
        /**
         * productCategoryId : 70095
         * productId : 70311
         * category : 信用贷
         * productName : 1.1新增测试
         * productUrl :
         * viceName :
         * smallLabelFont : 白白白
         * isNew : 0
         * isRecommend : 1
         * applyNum : 9110
         * timeLimitMint : 1
         * timeLimitMax : 12
         * loanRangeMax : 3000
         * dayRate : 0.00040000
         * recommendReason : 呵呵呵
         * loanProductTime  放款时长
         * productLabel : [{"labelName":"标签1"},{"labelName":"标签2"},{"labelName":"标签3"},{"labelName":"标签4"},{"labelName":"标签5"}]
         */

        public String productCategoryId;
        public String productId;
        public String productImg;
        public String productName;
        public String productUrl;
        public String viceName;
        public String smallLabelImg;
        public String smallLabelFont;
        public String isNew;
        public String isRecommend;
        public String applyNum;
        public String timeLimitMint;
        public String timeLimitMax;
        public String loanRangeMax;
        /**
         * Kept as a string like the sample 0.00040000; parse it as a decimal, because integer
         * parsing rejects it.
         */
        public String dayRate;
        public String recommendReason;
        public String loanProductTime;
        /**
         * productLabel is a list here, while some other beans hold the same key as a plain string.
         */
        public List<ProductLabelEntity> productLabel;
        public String articleId;
    }
}
