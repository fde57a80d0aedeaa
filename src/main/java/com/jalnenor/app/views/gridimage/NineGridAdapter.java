/*
 * Both plain-named hooks are empty, so an adapter that overrides neither name of a pair leaves its
 * cells blank and ignores taps.
 */
package com.jalnenor.app.views.gridimage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片的加载与点击回调。每对钩子有两个名字（displayImage/onDisplayImage、
 * onItemClick/onItemImageClick），子类只覆写其中一个，NineGridImageView 调用 on 开头的那个。
 */
public abstract class NineGridAdapter<T> {

    protected void onDisplayImage(Context context, ImageView imageView, T t) {
        displayImage(context, imageView, t);
    }

    /**
     * Default no-op, which the forwarding hook above ends in.
     */
    protected void displayImage(Context context, ImageView imageView, T t) {
    }

    protected void onItemImageClick(View view, int index, List<T> list) {
        onItemClick(view, index, list);
    }

    protected void onItemClick(View view, int index, List<T> list) {
    }
}
