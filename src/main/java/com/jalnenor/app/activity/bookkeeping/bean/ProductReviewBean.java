/*
 * Product review data: grade, product details and a list of feedback entries.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

import java.util.List;

/**
 * 产品口碑
 */
public class ProductReviewBean {
    public double grade;
    public long opinionFeedBackTime;
    public int resultIndex;
    public String productImg;
    public String productName;
    public String productUrl;
    public String loanRangeMax;
    public String productId;
    public List<OpinionFeedback> opinionFeedbackList;

    /**
     * Non-static inner class, so each instance belongs to an enclosing ProductReviewBean.
     */
    public class OpinionFeedback {
        public String createMan;
        public long createTime;
        public String feedbackReason;
    }
}
