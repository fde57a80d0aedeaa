/*
 * Binds the date text view of a LastOnlineAdapter date row when DateViewHolder calls
 * ButterKnife.bind; unbind clears that field and throws if called twice.
 */
package com.jalnenor.app.activity.preview.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class LastOnlineAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private LastOnlineAdapter.DateViewHolder holder;

  @UiThread
  public LastOnlineAdapter$DateViewHolder_ViewBinding(LastOnlineAdapter.DateViewHolder holder,
      View source) {
    this.holder = holder;

    // The id must exist in the row layout, or the lookup fails when the holder is created.
    holder.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastOnlineAdapter.DateViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTvDate = null;
  }
}
