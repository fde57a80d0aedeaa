/*
 * Fills the holder's issue tag TextView from the row view when constructed, and nulls it again on
 * unbind, using the single target reference to record whether bindings are live.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class EvaluatingIssueAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluatingIssueAdapter.ViewHolder target;

  @UiThread
  public EvaluatingIssueAdapter$ViewHolder_ViewBinding(EvaluatingIssueAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextViewIssueTag = Utils.findRequiredViewAsType(source, R.id.textView_issue_tag, "field 'mTextViewIssueTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluatingIssueAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewIssueTag = null;
  }
}
