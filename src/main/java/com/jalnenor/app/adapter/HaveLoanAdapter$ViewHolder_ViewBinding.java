/*
 * Binds the six views of an applied-product row (icon, name, link, time, delete button and day
 * header) into the holder fields on construction, and clears all six on unbind. Each lookup is
 * required, so a missing id or a wrong view type fails in the constructor.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.zhiqianba.app.R;

public class HaveLoanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HaveLoanAdapter.ViewHolder target;

  @UiThread
  public HaveLoanAdapter$ViewHolder_ViewBinding(HaveLoanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mTvLink'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mHeadTime = Utils.findRequiredViewAsType(source, R.id.tv_head_time, "field 'mHeadTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaveLoanAdapter.ViewHolder target = this.target;
    // The target doubles as the bound flag: after the first unbind it is null, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvLink = null;
    target.mTvTime = null;
    target.mTvDelete = null;
    target.mHeadTime = null;
  }
}
