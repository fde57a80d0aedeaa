/*
 * Fills the @BindView fields of ProductAdapter.ViewHolder from an inflated row and clears them
 * again on unbind. The constructor runs once per holder, and unbind may run only once after it.
 */
package com.jalnenor.app.activity.bookkeeping.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.zhiqianba.app.R;

public class ProductAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private ProductAdapter.ViewHolder target;

  @UiThread
  public ProductAdapter$ViewHolder_ViewBinding(ProductAdapter.ViewHolder target, View view)
  {
    this.target = target;
    // Each lookup throws if the id is missing from the view or the view found has another type;
    // the quoted field name goes into that error message.
    target.ivNew = Utils.findRequiredViewAsType(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(view, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvMaxLimit = Utils.findRequiredViewAsType(view, R.id.tv_max_limit, "field 'tvMaxLimit'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ProductAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling every field lets the holder drop its references to the row's views.
    target.ivNew = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMaxLimit = null;
    target.tvApply = null;
    target.llLeft = null;
  }
}
