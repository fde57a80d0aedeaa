/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so the rows that
 * are measured match the rows that are laid out. GONE children take no space. Measuring tracks the
 * furthest right edge and the stacked row heights, and layout places each child at the running x
 * and y.
 */
package com.jalnenor.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器: lays its children out left to right and starts a new row when the next child
 * does not fit, with a 10dp gap between children and between rows.
 */
public class WrapLinearLayoutContainerView extends ViewGroup {
    /**
     * 10dp in pixels, truncated; used both between children in a row and between rows.
     */
    private final int spacing;

    public WrapLinearLayoutContainerView(Context context) {
        this(context, null);
    }

    public WrapLinearLayoutContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width, as inside a horizontal scroller, turns wrapping off so that all
        // children stay in one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > paddingLeft keeps a child that is wider than the row on a row of its own rather
            // than opening an empty row. With maxRight 300, x at 250 and w 80, the child moves
            // down.
            if (!unbounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w;
            // Taken before the spacing is added, so a row's trailing gap does not count toward the
            // width.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize uses the exact size or caps the result at an AT_MOST limit.
        int width = unbounded ? usedWidth + getPaddingRight() : resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here the row limit comes from the width actually given in layout.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
