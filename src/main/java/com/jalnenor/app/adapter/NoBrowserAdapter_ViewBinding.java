/*
 * Fills a NoBrowserAdapter's popup fields from a source view: six CheckTextView reasons, the apply
 * and unApply radio buttons, the product name, icon and delete image, the limit texts and the
 * popup's layout pieces. Each lookup throws if its id is missing or has another view type, so the
 * source must contain all eighteen ids. No listeners are attached here. unbind only nulls the
 * eighteen fields, and calling it a second time throws.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.views.CheckTextView;
import com.jalnenor.app.views.HaveLableTextView;
import com.zhiqianba.app.R;

/**
 * Fills NoBrowserAdapter's popup fields from the freshly inflated "not interested" popup and
 * clears them on unbind.
 */
public class NoBrowserAdapter_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind knows which adapter to clear; it is null once unbound.
   */
  private NoBrowserAdapter target;

  @UiThread
  public NoBrowserAdapter_ViewBinding(NoBrowserAdapter target, View source) {
    this.target = target;

    // The six reason views go to one through six in the order of their id suffixes, so the field
    // order matches the order of the reasons in the layout.
    target.one = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_frist, "field 'one'", CheckTextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_second, "field 'second'", CheckTextView.class);
    target.third = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_third, "field 'third'", CheckTextView.class);
    target.fourth = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_fourth, "field 'fourth'", CheckTextView.class);
    target.five = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_five, "field 'five'", CheckTextView.class);
    target.six = Utils.findRequiredViewAsType(source, R.id.text_delete_reason_six, "field 'six'", CheckTextView.class);
    target.text_unwant_apply = Utils.findRequiredViewAsType(source, R.id.text_unwant_apply, "field 'text_unwant_apply'", TextView.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", RadioButton.class);
    target.unApply = Utils.findRequiredViewAsType(source, R.id.unApply, "field 'unApply'", RadioButton.class);
    // The pop_ fields read generic ids such as tv_name and text_once_apply, and they are found
    // under source only, so the views that get bound depend on the root passed in.
    target.pop_tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'pop_tv_name'", TextView.class);
    target.pop_text_once_apply_windows = Utils.findRequiredViewAsType(source, R.id.text_once_apply, "field 'pop_text_once_apply_windows'", TextView.class);
    target.pop_text_max_apply = Utils.findRequiredViewAsType(source, R.id.text_max_apply, "field 'pop_text_max_apply'", TextView.class);
    target.pop_haveLableTextView = Utils.findRequiredViewAsType(source, R.id.haveLableTextView, "field 'pop_haveLableTextView'", HaveLableTextView.class);
    target.image_product_delete = Utils.findRequiredViewAsType(source, R.id.image_product_delete, "field 'image_product_delete'", ImageView.class);
    // The icon must be a CircleImageView; a plain ImageView under image_product_icon fails the
    // type check and throws.
    target.pop_image_product_icon = Utils.findRequiredViewAsType(source, R.id.image_product_icon, "field 'pop_image_product_icon'", CircleImageView.class);
    target.pop_line_show = Utils.findRequiredViewAsType(source, R.id.line_show, "field 'pop_line_show'", LinearLayout.class);
    target.line_window = Utils.findRequiredViewAsType(source, R.id.line_window, "field 'line_window'", LinearLayout.class);
    target.pop_image_line = Utils.findRequiredViewAsType(source, R.id.image_line, "field 'pop_image_line'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoBrowserAdapter target = this.target;
    // target is non-null only until the first unbind, so a repeated call ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are dropped; the views stay in the popup, and no listeners need clearing
    // because this binder set none.
    target.one = null;
    target.second = null;
    target.third = null;
    target.fourth = null;
    target.five = null;
    target.six = null;
    target.text_unwant_apply = null;
    target.apply = null;
    target.unApply = null;
    target.pop_tv_name = null;
    target.pop_text_once_apply_windows = null;
    target.pop_text_max_apply = null;
    target.pop_haveLableTextView = null;
    target.image_product_delete = null;
    target.pop_image_product_icon = null;
    target.pop_line_show = null;
    target.line_window = null;
    target.pop_image_line = null;
  }
}
