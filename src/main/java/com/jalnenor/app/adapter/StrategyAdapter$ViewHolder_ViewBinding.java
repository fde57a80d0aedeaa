/*
 * ButterKnife binding that looks up the six row views a StrategyAdapter.ViewHolder needs and nulls
 * them again on unbind. After unbinding, the holder no longer holds references to the row's views.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

public class StrategyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StrategyAdapter.ViewHolder target;

  @UiThread
  public StrategyAdapter$ViewHolder_ViewBinding(StrategyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted string
    // names the field in that error.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    // tv_content must be a MixtureTextView, not a plain TextView.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", MixtureTextView.class);
    target.mReadNum = Utils.findRequiredViewAsType(source, R.id.readNum, "field 'mReadNum'", TextView.class);
    target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.commentNum, "field 'mCommentNum'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    // tv_content_no supplies mNoTag, the title view used when the article has no type tag.
    target.mNoTag = Utils.findRequiredViewAsType(source, R.id.tv_content_no, "field 'mNoTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyAdapter.ViewHolder target = this.target;
    // unbind works only once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mTvContent = null;
    target.mReadNum = null;
    target.mCommentNum = null;
    target.mIvIcon = null;
    target.mNoTag = null;
  }
}
