/*
 * Connects HomeLoanProductFragment to its layout. The constructor looks up the refresh layout, tip
 * text, top spacer and list in the given root view and stores them in the fragment's fields. It
 * also routes clicks on the search box and on iv_container to onViewClicked. unbind undoes this,
 * clearing those fields and listeners, and can run only once per instance.
 */
package com.jalnenor.app.activity.loancenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

public class HomeLoanProductFragment_ViewBinding implements Unbinder {
  private HomeLoanProductFragment target;

  private View searchView;

  private View containerView;

  @UiThread
  public HomeLoanProductFragment_ViewBinding(final HomeLoanProductFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type, so the
    // layout must contain all four views.
    target.mPtrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'mPtrRefresh'", SmartRefreshLayout.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.view, "field 'mTopView'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.product_list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_container, "method 'onViewClicked'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLoanProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call fails the check above and throws
    // instead of unbinding again.
    this.target = null;

    target.mPtrRefresh = null;
    target.mTip = null;
    target.mTopView = null;
    target.mListView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // handlers.
    searchView.setOnClickListener(null);
    searchView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
