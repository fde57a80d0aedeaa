package com.jalnenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnenor.app.views.ViewPagerEx;

/**
 * The bookkeeping pager, which sits inside a scroll view: without a fixed height it is as tall as
 * its tallest page, so the outer view scrolls the pages. Swipe paging is switched with
 * setScrollable, as in ViewPagerEx.
 */
public class CustomViewPager extends ViewPagerEx {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
