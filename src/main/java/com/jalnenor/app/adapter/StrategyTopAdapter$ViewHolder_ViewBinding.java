/*
 * ButterKnife binding that finds the title, see-count and tag TextViews of a
 * StrategyTopAdapter.ViewHolder in its row and nulls them again on unbind.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class StrategyTopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StrategyTopAdapter.ViewHolder target;

  @UiThread
  public StrategyTopAdapter$ViewHolder_ViewBinding(StrategyTopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted string
    // names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'mSee'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyTopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind works only once; target is nulled on the first call, so a second call throws.
    this.target = null;

    target.mTitle = null;
    target.mSee = null;
    target.mTag = null;
  }
}
