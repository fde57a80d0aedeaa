/*
 * Serializable response model for an article detail. An outer holder carries a list of article
 * records and a loosely typed list of related products, and the nested static class holds the
 * fields of one article. Every member is a plain getter or setter that stores or returns the
 * reference as given, with no copying, null checks or validation. Callers therefore share the
 * lists they pass in.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailResult implements Serializable{

    /**
     * Held as a list even though a detail view concerns one article, so readers should expect
     * zero, one or more entries, and null when the field was never set.
     */
    private List<ArticleDetailBean> articleDetail;
    /**
     * The element type is a wildcard, so nothing but null can be added through this reference, and
     * readers must cast each element to the type they expect.
     */
    private List<?> relatedProducts;

    public List<ArticleDetailBean> getArticleDetail() {
        return articleDetail;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setArticleDetail(List<ArticleDetailBean> articleDetail) {
        this.articleDetail = articleDetail;
    }

    public List<?> getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(List<?> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    /**
     * Static nested so it can be created without an outer instance. It is Serializable in its own
     * right, which Java serialization of the outer object's list needs for every element it
     * writes.
     */
    public static class ArticleDetailBean implements Serializable {

        private String articleId;
        private String accountId;
        private String articleTitle;
        private String articleImg;
        private String description;
        private String praiseType;
        private String titleType;
        private String articleContent;
        private String linkUrlH;
        /**
         * The counters and flags below are primitive ints, so an absent value reads as 0 rather
         * than null, unlike the String fields.
         */
        private int readNum;
        private int praiseNum;
        private int state;
        private int isPush;
        private int sort;
        private String createMan;
        private String createTime;
        private String modifyMan;
        private String modifyTime;
        private String articleClassId;
        /**
         * Held as a String rather than a boolean, so its meaning depends on the text the data
         * source supplies.
         */
        private String currentUserIsPraise;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleImg() {
            return articleImg;
        }

        public void setArticleImg(String articleImg) {
            this.articleImg = articleImg;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPraiseType() {
            return praiseType;
        }

        public void setPraiseType(String praiseType) {
            this.praiseType = praiseType;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public String getLinkUrlH() {
            return linkUrlH;
        }

        public void setLinkUrlH(String linkUrlH) {
            this.linkUrlH = linkUrlH;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIsPush() {
            return isPush;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getCreateMan() {
            return createMan;
        }

        public void setCreateMan(String createMan) {
            this.createMan = createMan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyMan() {
            return modifyMan;
        }

        public void setModifyMan(String modifyMan) {
            this.modifyMan = modifyMan;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getArticleClassId() {
            return articleClassId;
        }

        public void setArticleClassId(String articleClassId) {
            this.articleClassId = articleClassId;
        }

        public String getCurrentUserIsPraise() {
            return currentUserIsPraise;
        }

        public void setCurrentUserIsPraise(String currentUserIsPraise) {
            this.currentUserIsPraise = currentUserIsPraise;
        }
    }
}
