/*
 * Connects PreviewActivity's annotated fields to the views in its layout and routes preview-button
 * clicks to onViewClicked. The constructor looks up each id as a required view of the expected
 * type and assigns it straight into the activity's fields; unbind reverses this and detaches the
 * click listener.
 */
package com.jalnenor.app.activity.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;
  /**
   * Kept so unbind can detach the click listener; otherwise the button would keep holding the
   * listener, and through it the activity, after unbinding.
   */
  private View previewButton;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerEx.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview' and method 'onViewClicked'");
    target.mTvPreview = Utils.castView(view, R.id.tv_preview, "field 'mTvPreview'", TextView.class);
    previewButton = view;
    // Clicks pass through a debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvMinge = Utils.findRequiredViewAsType(source, R.id.tv_minge, "field 'mTvMinge'", TextView.class);
    target.mLlCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'mLlCount'", LinearLayout.class);
    target.mTvRestNum = Utils.findRequiredViewAsType(source, R.id.tv_restNum, "field 'mTvRestNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvPreview = null;
    target.mTvMinge = null;
    target.mLlCount = null;
    target.mTvRestNum = null;
    target.mTvTotalNum = null;

    previewButton.setOnClickListener(null);
    previewButton = null;
  }
}
