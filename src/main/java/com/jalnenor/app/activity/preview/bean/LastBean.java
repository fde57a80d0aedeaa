/*
 * Response model for the last-online list: a list of date-labelled groups, each holding the
 * products shown under that label. LastOnlineFragment hands the whole object to its adapter and
 * reads products back by group and child position when one is tapped.
 */
package com.jalnenor.app.activity.preview.bean;

import java.util.List;

/**
 * Target:产品预览-最后上线碎片fragment
 */

public class LastBean {

    //非固定日期数量
    public List<ProductInfo> productInfo;

    /**
     * Non-static inner class, so each instance belongs to an enclosing LastBean; one entry per
     * list group.
     */
    public class ProductInfo {
        //标签日期
        public String dateStr;
        /**
         * Products of this group, indexed by childPosition in the fragment's click handler.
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
            public int loanRangeMax;
            //贷款时间
            public double loanTime;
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

            public List<String> productLabel;

        }
    }

}
