/*
 * Fills the five TextView fields of a HomeLoanProductAdapter.ViewHolder from one row view, and
 * clears them on unbind; ButterKnife.bind in the holder's constructor leads here. Each lookup goes
 * through Utils.findRequiredViewAsType, so a row layout without one of these ids fails while the
 * holder is built rather than later. unbind nulls its target reference before the fields, so
 * calling it twice throws IllegalStateException.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class HomeLoanProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null after unbind.
   */
  private HomeLoanProductAdapter.ViewHolder target;

  @UiThread
  public HomeLoanProductAdapter$ViewHolder_ViewBinding(HomeLoanProductAdapter.ViewHolder target, View source) {
    this.target = target;

    target.text_recommendation = Utils.findRequiredViewAsType(source, R.id.text_recommendation, "field 'text_recommendation'", TextView.class);
    target.text_loan_name = Utils.findRequiredViewAsType(source, R.id.text_loan_name, "field 'text_loan_name'", TextView.class);
    target.text_loan_apply_num = Utils.findRequiredViewAsType(source, R.id.text_loan_apply_num, "field 'text_loan_apply_num'", TextView.class);
    target.text_max_apply = Utils.findRequiredViewAsType(source, R.id.text_max_apply, "field 'text_max_apply'", TextView.class);
    target.text_once_apply = Utils.findRequiredViewAsType(source, R.id.text_once_apply, "field 'text_once_apply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLoanProductAdapter.ViewHolder target = this.target;
    // A second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_recommendation = null;
    target.text_loan_name = null;
    target.text_loan_apply_num = null;
    target.text_max_apply = null;
    target.text_once_apply = null;
  }
}
