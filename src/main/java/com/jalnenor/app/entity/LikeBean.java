/*
 * Holds like and dislike counters, several state strings and a list of selectable feedback labels,
 * with counts kept as Strings.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 喜欢的实体类
 */
public class LikeBean implements Serializable {

    public String loanCount;
    public String state;
    public String stateType;
    public String type;
    public String packetType;

    public String praiseNum;//	点赞数
    public String nPassCount;//	喜欢 不喜欢用到的
    public String nShowCount;//	不喜欢

    //标签列表
    public List<LabelBean> feedbackLable;


    /**
     * 标签实体
     */
    public class LabelBean {
        public String lable;

        public boolean isChecked;

        /**
         * Returns the raw label text, or null when lable is unset, so the object can be shown
         * directly wherever toString is used.
         */
        @Override
        public String toString() {
            return lable;
        }
    }
}
