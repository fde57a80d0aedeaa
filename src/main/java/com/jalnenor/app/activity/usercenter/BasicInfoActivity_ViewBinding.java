/*
 * Looks up BasicInfoActivity's name, ID-card, marriage, email and identity views in the source
 * view and stores them in the activity's fields. It gives the marriage, identity-info and right_tv
 * views debounced listeners that all pass the tapped view to onViewClicked, which has to tell them
 * apart by view. The three clickable views are also kept here so that unbind can detach their
 * listeners after it nulls the activity's fields. Each lookup throws if its id is missing, so the
 * source must hold all six ids.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

/**
 * Binds BasicInfoActivity's form fields and routes the identity, marriage and title-bar save taps
 * to onViewClicked.
 */
public class BasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is also the flag that makes a second unbind throw.
   */
  private BasicInfoActivity target;

  private View tvMarriageView;

  private View tvIdentityInfoView;

  private View rightTvView;

  @UiThread
  public BasicInfoActivity_ViewBinding(final BasicInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
    // findRequiredView throws when tv_marriage is absent, so a layout without it fails while
    // binding, not on the first tap.
    view = Utils.findRequiredView(source, R.id.tv_marriage, "field 'mTvMarriage' and method 'onViewClicked'");
    target.mTvMarriage = Utils.castView(view, R.id.tv_marriage, "field 'mTvMarriage'", TextView.class);
    tvMarriageView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one double tap
    // doesn't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_identity_info, "field 'mTvIdentityInfo' and method 'onViewClicked'");
    target.mTvIdentityInfo = Utils.castView(view, R.id.tv_identity_info, "field 'mTvIdentityInfo'", TextView.class);
    tvIdentityInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // right_tv lives in the base class title bar.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInfoActivity target = this.target;
    // The first unbind sets target to null, so any later call stops here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtIdCard = null;
    target.mTvMarriage = null;
    target.mEtEmail = null;
    target.mTvIdentityInfo = null;

    // The listeners capture target, so they are removed as well as the references being dropped;
    // otherwise the views would keep the activity reachable.
    tvMarriageView.setOnClickListener(null);
    tvMarriageView = null;
    tvIdentityInfoView.setOnClickListener(null);
    tvIdentityInfoView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
