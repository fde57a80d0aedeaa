package com.jalnenor.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be turned off; pages then change only through setCurrentItem
 * (for example from a tab strip).
 */
public class ViewPagerEx extends ViewPager {
    private boolean scrollEnabled = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setPagingEnabled(boolean enabled) {
        setScrollEnabled(enabled);
    }

    public void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }

    /**
     * Lazy loading is done by the pages themselves (a PagerFragment loads its data only once it is
     * shown, even when the pager creates it ahead), so the pager keeps no switch of its own.
     */
    public void setPreloadDisabled(boolean disabled) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
