/*
 * Connects BookKeepingMainActivity's annotated fields to views found in source and routes clicks
 * on five views to onViewClicked. The constructor looks up each view by id; ButterKnife's required
 * lookups throw IllegalStateException when a view is missing or has the wrong type, naming the
 * field or method from the given text. The five clickable views are kept so that unbind can clear
 * their listeners. unbind nulls the target's fields and listeners, and any call after the first
 * throws.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.jalnenor.app.widget.CustomViewPager;
import com.jalnenor.app.widget.HoverScrollView;
import com.zhiqianba.app.R;

public class BookKeepingMainActivity_ViewBinding implements Unbinder {
    private BookKeepingMainActivity target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewIvSetting;
    private View viewTvCalendar;
    private View viewTvChart;
    private View viewTvAddRecord;
    private View viewIvBack;

    @UiThread
    public BookKeepingMainActivity_ViewBinding(final BookKeepingMainActivity target, View source) {
        this.target = target;
        View view;
        target.mTabLayout = Utils.findRequiredViewAsType
                (source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType
                (source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
        // The description text appears in the exception if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chart, "field 'mTvChart' and method 'onViewClicked'");
        target.mTvChart = Utils.castView(view, R.id.tv_chart, "field 'mTvChart'", TextView.class);
        viewTvChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDebitTotal = Utils.findRequiredViewAsType
                (source, R.id.tv_debit_total, "field 'tvDebitTotal'", TextView.class);
        target.tvDebitCount = Utils.findRequiredViewAsType
                (source, R.id.tv_debit_count, "field 'tvDebitCount'", TextView.class);
        target.mHoverScrollView = Utils.findRequiredViewAsType
                (source, R.id.hover_scroll, "field 'mHoverScrollView'", HoverScrollView.class);
        target.mLlTop = Utils.findRequiredViewAsType
                (source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mLlOrigin = Utils.findRequiredViewAsType
                (source, R.id.ll_origin, "field 'mLlOrigin'", LinearLayout.class);
        target.mLlCenter = Utils.findRequiredViewAsType
                (source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
        target.mRvTitle = Utils.findRequiredViewAsType
                (source, R.id.rv_title, "field 'mRvTitle'", RelativeLayout.class);
        target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
        // No field is bound for this view; only its click is routed.
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        viewIvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_calendar, "method 'onViewClicked'");
        viewTvCalendar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_record, "method 'onViewClicked'");
        viewTvAddRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookKeepingMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind reaches the null check and throws instead of
        // clearing twice.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mIvBack = null;
        target.mTvChart = null;
        target.tvDebitTotal = null;
        target.tvDebitCount = null;
        target.mHoverScrollView = null;
        target.mLlTop = null;
        target.mLlOrigin = null;
        target.mLlCenter = null;
        target.mRvTitle = null;
        target.mLineView = null;

        // Removing the listeners drops the views' references to the target.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvChart.setOnClickListener(null);
        viewTvChart = null;
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
        viewTvCalendar.setOnClickListener(null);
        viewTvCalendar = null;
        viewTvAddRecord.setOnClickListener(null);
        viewTvAddRecord = null;
    }
}
