package com.jalnenor.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that scrolls its content up when the soft keyboard covers the anchor view,
 * so the anchor (the "next" button) stays visible, and scrolls back when the keyboard closes.
 */
public class ScrollRelativeLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private View anchor;
    private final Rect visible = new Rect();
    private final int[] location = new int[2];

    public ScrollRelativeLayout(Context context) {
        super(context);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        if (anchor == null) {
            return;
        }
        getWindowVisibleDisplayFrame(visible);
        anchor.getLocationInWindow(location);
        // Bottom of the anchor as if the content were not scrolled.
        int anchorBottom = location[1] + getScrollY() + anchor.getHeight();
        int covered = anchorBottom - visible.bottom;
        int target = covered > 0 ? covered : 0;
        if (target != getScrollY()) {
            scrollTo(0, target);
        }
    }
}
