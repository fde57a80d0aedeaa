/*
 * ButterKnife binding that fills the tv_val field of a PopTouSuAdapter.ViewHolder from its row
 * view and clears that field again on unbind.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class PopTouSuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopTouSuAdapter.ViewHolder target;

  @UiThread
  public PopTouSuAdapter$ViewHolder_ViewBinding(PopTouSuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no R.id.tv_val or that view is not a TextView; the quoted field name
    // appears in that error.
    target.tv_val = Utils.findRequiredViewAsType(source, R.id.tv_val, "field 'tv_val'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopTouSuAdapter.ViewHolder target = this.target;
    // unbind works only once, because target is nulled on the first call and a second call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_val = null;
  }
}
