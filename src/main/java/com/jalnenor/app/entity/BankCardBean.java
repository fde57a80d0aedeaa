/*
 * Paged list response of products, with the page counters as Strings and a list of nested product
 * records, each of which carries its own label list.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class BankCardBean {

    public String totalPage;
    public String currentPage;
    public List<ListBean> list;

    /**
     * Static nested, so records can be built without an outer instance. Its numeric fields are
     * ints and read as 0 when the source omits them.
     */
    public static class ListBean {

        public String productId;
        public String productName;
        public String productUrl;
        public String applyProcess;
        public String applyCon;
        public int applyNum;
        public int dayRepayment;
        public String viceName;
        public int loanRangeMin;
        public int loanRangeMax;
        public String timeLimitMint;
        public String productImg;
        public int sort;
        public int state;
        public int isRecommend;
        public String smallLabelImg;
        public String smallLabelFont;
        public String remark;
        public String zoneId;
        public int allAccrual;
        public String auditDesc;
        public List<ProductLabelEntity> productLabel;
    }
}
