/*
 * Subclass of the support-library RecyclerView that adds nothing. Each of its three constructors
 * passes straight to the matching parent constructor, so layouts can inflate it with or without
 * attributes and a default style.
 */
package com.jalnenor.app.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, declared in layouts under this name.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
