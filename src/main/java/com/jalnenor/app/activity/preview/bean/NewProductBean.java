/*
 * Response model for the new-product lists of the today and tomorrow fragments: groups, each with
 * a countdown and a label, holding products. The fragments turn each group's countDown into an end
 * time and treat zero or below as already released. That decides whether tapping a product opens
 * its detail screen or shows a wait dialog.
 */
package com.jalnenor.app.activity.preview.bean;

import java.util.List;

/**
 * Target:新口子发布服务器端返回的实体
 */

public class NewProductBean {

    //非固定日期数量
    public List<ProductInfo> productInfo;

    public class ProductInfo {

        //倒计时是long型
        public long countDown;
        //倒计时标签
        public String countStr;

        /**
         * Products of this group. The click handlers read productId, productName, productImg and
         * productUrl from the entry at childPosition.
         */
        public List<ProductBean> list;

        public class ProductBean {

            //产品名称
            public String productName;
            //产品图片
            public String productImg;
            //产品LabelImg
            public String smallLabelImg;
            //产品Label
            public String smallLabelFont;
            //副标题
            public String viceName;
            //利息描述
            public String dayRate;
            //贷款额度
            public long loanRangeMax;
            //贷款时间
            public int loanTime;
            //申请人数
            public int applyNum;
            //时间类型
            public int timeLimitType;
            //最短时间
            public int timeLimitMint;
            //最长时间
            public int timeLimitMax;
            //是否推荐
            public String isRecommend;
            //推荐理由
            public String recommendReason;
            //评级
            public String grade;
            //申请地址
            public String productUrl;
            //产品Id
            public String productId;
            //新口子标识
            public int isNew;
            public String isOpinionFeedback;
            //标签
            public String productLabel;
            public String productCategoryId;
            public String loanProductTime;
            public String currentPage;
            public String totalPage;
            public String articleId;
        }
    }

}
