/*
 * Binds the title, view count and tag TextViews of a ClassifyTopAdapter.ViewHolder by id, and
 * clears them on unbind. findRequiredViewAsType throws if any of the three is missing or is not a
 * TextView.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class ClassifyTopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassifyTopAdapter.ViewHolder target;

  @UiThread
  public ClassifyTopAdapter$ViewHolder_ViewBinding(ClassifyTopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'mSee'", TextView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target before the fields makes a second unbind throw IllegalStateException
    // instead of clearing again.
    ClassifyTopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSee = null;
    target.mTag = null;
  }
}
