/*
 * Connects AccountInfoActivity's annotated fields and its click handler to views found under the
 * given root. The constructor looks up each required view and casts it to the field's type. It
 * gives four of the views debouncing click listeners that all call onAccountInfoOnClick. unbind
 * reverses every step and may run only once.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.zhiqianba.app.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  private AccountInfoActivity target;

  private View textNikenameView;

  private View imageRightView;

  private View relAvatarView;

  private View relNikenameView;

  /**
   * A missing view id fails here, with the quoted text naming the field or method that needed it.
   */
  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_nikename, "field 'mTextNikeName' and method 'onAccountInfoOnClick'");
    target.mTextNikeName = Utils.castView(view, R.id.text_nikename, "field 'mTextNikeName'", TextView.class);
    textNikenameView = view;
    // The debouncing listener drops clicks that come before it re-enables itself, in addition to
    // the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountInfoOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right, "field 'mImaRight' and method 'onAccountInfoOnClick'");
    target.mImaRight = Utils.castView(view, R.id.image_right, "field 'mImaRight'", ImageView.class);
    imageRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountInfoOnClick(clicked);
      }
    });
    // The avatar image is bound as a field only, with no click listener.
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'mCircleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_avatar, "field 'rel_avatar' and method 'onAccountInfoOnClick'");
    target.rel_avatar = Utils.castView(view, R.id.rel_avatar, "field 'rel_avatar'", RelativeLayout.class);
    relAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountInfoOnClick(clicked);
      }
    });
    // Only the click method needs this view, so no field is set; the view is kept just to clear
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.rel_nikename, "method 'onAccountInfoOnClick'");
    relNikenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountInfoOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed, so the views no longer point back to the activity.
    target.mTextNikeName = null;
    target.mImaRight = null;
    target.mCircleImageView = null;
    target.rel_avatar = null;

    textNikenameView.setOnClickListener(null);
    textNikenameView = null;
    imageRightView.setOnClickListener(null);
    imageRightView = null;
    relAvatarView.setOnClickListener(null);
    relAvatarView = null;
    relNikenameView.setOnClickListener(null);
    relNikenameView = null;
  }
}
