/*
 * Fills the eight view fields of a NoBrowserAdapter.ViewHolder from a row view, and later clears
 * them. The constructor looks up each view by id and expected type and fails if one is missing.
 * unbind may succeed only once: it nulls the stored target and throws if called again.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

public class NoBrowserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoBrowserAdapter.ViewHolder target;

  @UiThread
  public NoBrowserAdapter$ViewHolder_ViewBinding(NoBrowserAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field name, so a missing or wrongly typed view fails with a message
    // naming that field.
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDelete'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", CircleImageView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mProductName'", TextView.class);
    target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tag'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", MixtureTextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoBrowserAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the holder can no longer be reached through this binder,
    // even if a later line throws.
    this.target = null;

    target.mIvTag = null;
    target.mDelete = null;
    target.mIcon = null;
    target.mProductName = null;
    target.mTvApply = null;
    target.tag = null;
    target.mTvTitle = null;
    target.mTvMoney = null;
  }
}
