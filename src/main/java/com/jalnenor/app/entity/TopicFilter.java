package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * @description 话题标题筛选器
 */
public class TopicFilter implements Serializable {
    public String title;
    public String id;
    public String type;
    public String icon;//未选中 图标
    /**
     * selected_icon is the selected-state image and icon the unselected one, so both are needed to
     * render a toggle.
     */
    public String selected_icon;//选中 图标
}
