/*
 * Finds MessageNewActivity's system-message dot and its two message rows in the source view and
 * stores them in the activity. Both rows get a debounced listener that passes the tapped view to
 * onViewClicked, which tells the rows apart by view. The row views are also held here, so unbind
 * can clear their listeners after it nulls the activity's three fields; a second unbind throws.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

/**
 * Binds MessageNewActivity's views and routes clicks on both rows to onViewClicked.
 */
public class MessageNewActivity_ViewBinding implements Unbinder {
  private MessageNewActivity target;

  private View llBbsView;

  private View llSysView;

  @UiThread
  public MessageNewActivity_ViewBinding(final MessageNewActivity target, View source) {
    this.target = target;

    View view;
    // mSysDot is bound as a plain View without a cast, so any view type under tv_system_dot is
    // accepted.
    target.mSysDot = Utils.findRequiredView(source, R.id.tv_system_dot, "field 'mSysDot'");
    view = Utils.findRequiredView(source, R.id.ll_bbs, "field 'mCommunityMessage' and method 'onViewClicked'");
    // castView throws if ll_bbs is not a LinearLayout, so the layout's row type has to match the
    // field's type.
    target.mCommunityMessage = Utils.castView(view, R.id.ll_bbs, "field 'mCommunityMessage'", LinearLayout.class);
    llBbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sys, "field 'mSystemMessage' and method 'onViewClicked'");
    target.mSystemMessage = Utils.castView(view, R.id.ll_sys, "field 'mSystemMessage'", LinearLayout.class);
    llSysView = view;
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
    MessageNewActivity target = this.target;
    // The target doubles as the bound flag: it is non-null until the first unbind, so calling
    // unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSysDot = null;
    target.mCommunityMessage = null;
    target.mSystemMessage = null;

    // Clearing the listeners matters because they capture the activity; dropping only the
    // references would leave it reachable from the rows.
    llBbsView.setOnClickListener(null);
    llBbsView = null;
    llSysView.setOnClickListener(null);
    llSysView = null;
  }
}
