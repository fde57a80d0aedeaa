/*
 * Holds one page of recommended products as String page values plus a list of product entries,
 * each with text, limits, flags and a ProductLabelEntity list. It also nests RecommendInfo and
 * RecommendProductInfo types.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class RecommendProductBean {

    /**
     * totalPage : 20
     * pageIndex : 1
     */

    public String totalPage;
    public String pageIndex;
    /**
     * Inside this class the name RecommendListBean resolves to the nested class below, not to the
     * top-level com.jalnenor.app.entity.RecommendListBean, which has different fields.
     */
    public List<RecommendListBean> recommendList;

    public static class RecommendListBean {
        /**
         * applyNum : 6270
         * loanRangeMax : 10000
         * productId : 70253
         * productUrl : www.baidu.com
         * sort : 1
         * productCategoryId : 1
         * productLabel : [{"labelCode":"标签1","labelImg":"标签1图片","labelName":"标签1","labelLcolor":"标签1字体","labelBackgroundImg":"标签1背景图"}]
         * smallLabelFont : 000
         * isRecommend : 1
         * isNew : 1
         */

        public String applyNum;
        public String loanRangeMax;
        public String productId;
        public String productImg;
        public String productName;
        public String productUrl;
        public String recommendReason;
        public String sort;
        public String productCategoryId;
        public String viceName;
        public String smallLabelFont;
        public String smallLabelImg;
        public String isRecommend;
        public String isNew;
        public String articleId;
        public String loanProductTime;
        public String dayRate;

        /**
         * The sample's labelImg key has no field in ProductLabelEntity; its other keys match
         * fields there.
         */
        public List<ProductLabelEntity> productLabel;
    }

    /**
     * Has the same fields as LoanProductListBean.RecommendInfo but is a distinct type, so an
     * instance of one cannot be assigned where the other is expected.
     */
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
     * Likewise a distinct twin of LoanProductListBean.RecommendProductInfo, which is the type that
     * ProductDetailResult uses.
     */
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
}
