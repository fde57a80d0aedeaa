/*
 * Binds the five views of an AMessageAdapter.ViewHolder. The constructor looks each view up by id
 * in the inflated item and stores it in the matching holder field, and unbind clears those fields
 * again. Utils.findRequiredViewAsType throws if a view is missing or has another type, and names
 * the quoted field in the message.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenor.app.views.RoundAngleImageView;
import com.zhiqianba.app.R;

public class AMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AMessageAdapter.ViewHolder target;

  @UiThread
  public AMessageAdapter$ViewHolder_ViewBinding(AMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIcon'", RoundAngleImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and nulled before the fields are cleared, so a second unbind fails at
    // once with IllegalStateException.
    AMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mTitle = null;
    target.mIcon = null;
    target.mContent = null;
    target.mTvInfo = null;
  }
}
