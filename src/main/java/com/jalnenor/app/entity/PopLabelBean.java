/*
 * Holds four separate lists of tags, each tag carrying a code, a name and an image.
 */
package com.jalnenor.app.entity;

import java.util.List;

/**
 * @description 发帖标签  圈子查询帖子标签(唯一)
 */
public class PopLabelBean {


    public List<ProductTagBean> queryList1;
    public List<ProductTagBean> queryList2;
    public List<ProductTagBean> queryList3;
    public List<ProductTagBean> queryList4;


    /**
     * Static nested, so it can be built without a PopLabelBean.
     */
    public static class ProductTagBean {
        public String labelCode;
        public String labelName;
        public String labelImg;

    }
}
