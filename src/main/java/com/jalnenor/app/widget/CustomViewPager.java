package com.jalnenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnenor.app.views.ViewPagerEx;

/**
 * The bookkeeping pager; swipe paging is switched with setScrollable, as in ViewPagerEx.
 */
public class CustomViewPager extends ViewPagerEx {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
