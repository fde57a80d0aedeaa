/*
 * Tabs are TextViews in a horizontal LinearLayout inside the scroll view; notifyDataSetChanged
 * rebuilds them and updateTabStyles recolours them. The layout registers as the pager's page
 * change listener. onPageScrolled feeds the indicator's position and fraction, while
 * onPageSelected and tab taps both go through selectTab, which moves currentTab, the colours and
 * the centring scroll, and tells the listener. Adapter titles are read only when setViewPager or
 * setTabWidth rebuilds the tabs, so the pager should have its adapter by then.
 */
package com.jalnenor.app.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.app.views.tablayout.listener.TabSelectListener;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部滑动的tab栏: one title per page of the bound ViewPager, an indicator line under the current
 * tab that follows the page scroll, and taps that switch the pager. Titles come from addTab when
 * any were added, otherwise from the adapter's getPageTitle.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's only child; the index of each TextView in it is its page position.
     */
    private final LinearLayout tabsContainer;
    /**
     * When not empty, these take the place of the adapter's page titles.
     */
    private final List<String> titles = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private TabSelectListener tabSelectListener;
    /**
     * Starts at 0 until setViewPager or a selection changes it.
     */
    private int currentTab;
    // Page being scrolled from and how far (0..1) towards the next one, for the indicator.
    private int scrollPosition;
    private float scrollOffset;
    // Both in dp; 0 means a tab as wide as its title, and an indicator as wide as its tab.
    private int tabWidth;
    private int indicatorWidth;
    private final int indicatorHeight;
    private final int selectedColor;
    private final int unselectedColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches a short tab row to full width; setWillNotDraw(false) is needed
        // because a ViewGroup skips onDraw otherwise, and the indicator is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedColor = getResources().getColor(R.color.views_tab_selected);
        unselectedColor = getResources().getColor(R.color.views_tab_unselected);
        indicatorPaint.setColor(selectedColor);
        // 2dp, rounded to pixels.
        indicatorHeight = dp2px(2);
    }

    public void setTabWidth(int dp) {
        this.tabWidth = dp;
        // A full rebuild is needed because the width is applied only when tab views are created.
        notifyDataSetChanged();
    }

    public void setIndicatorWidth(int dp) {
        this.indicatorWidth = dp;
        invalidate();
    }

    public void addTab(String title) {
        titles.add(title);
        // Appends one view at the new last index instead of rebuilding the row.
        addTabView(titles.size() - 1, title);
        updateTabStyles();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // Removing first means that setting the same pager twice does not register this listener
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Syncs to the pager's page without going through selectTab, so the listener is not
        // called.
        currentTab = viewPager.getCurrentItem();
        scrollPosition = currentTab;
        scrollOffset = 0;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the tab and shows its page.
     */
    public void setCurrentTab(int position) {
        selectTab(position);
        // When the pager does move, its onPageSelected calls selectTab with the same position,
        // which then returns early.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (!titles.isEmpty()) {
            for (int i = 0; i < titles.size(); i++) {
                addTabView(i, titles.get(i));
            }
        } else if (viewPager != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                // A null title shows as an empty tab.
                addTabView(i, title == null ? "" : title);
            }
        }
        updateTabStyles();
        invalidate();
    }

    private void addTabView(final int position, CharSequence title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams params;
        // A fixed tabWidth uses that size; otherwise the tab wraps its text with 15dp padding on
        // each side.
        if (tabWidth > 0) {
            params = new LinearLayout.LayoutParams(dp2px(tabWidth), LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabView.setPadding(dp2px(15), 0, dp2px(15), 0);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current tab reports a reselect; any other tap selects that tab and
                // moves the pager to it.
                if (position == currentTab) {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                }
            }
        });
        tabsContainer.addView(tabView, params);
    }

    private void selectTab(int position) {
        // The early return keeps a repeated selection from notifying the listener again.
        if (position == currentTab) {
            return;
        }
        int previous = currentTab;
        currentTab = position;
        // Resetting the scroll state lets the indicator jump to the new tab even when no page
        // scroll callbacks follow.
        scrollPosition = position;
        scrollOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
        if (tabSelectListener != null) {
            // The old tab is reported before the new one.
            tabSelectListener.onTabUnselect(previous);
            tabSelectListener.onTabSelect(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast requires every child of the container to be a TextView.
            TextView tabView = (TextView) tabsContainer.getChildAt(i);
            tabView.setTextColor(i == currentTab ? selectedColor : unselectedColor);
            tabView.setSelected(i == currentTab);
        }
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Centres the tab: a tab at left 400 and 100 wide in a 300-wide strip scrolls to 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        // A tab at 0..100 with the next at 100..250 and an offset of 0.4 gives left 40 and right
        // 160.
        if (scrollOffset > 0 && next != null) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // A fixed indicatorWidth is centred on the moving midpoint instead of spanning the tab.
        float width = indicatorWidth > 0 ? dp2px(indicatorWidth) : right - left;
        float center = (left + right) / 2;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - width / 2, bottom - indicatorHeight, center + width / 2, bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen and positionOffset is how far it has
        // moved toward the next page.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest the indicator snaps to the pager's current page, clearing any leftover fraction.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            scrollPosition = viewPager.getCurrentItem();
            scrollOffset = 0;
            invalidate();
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 2dp at density 1.5 gives 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
