/*
 * Fills sixteen of the target activity's view fields from source in the constructor and gives nine
 * of them, plus the save button, a debounced listener calling target.onViewClicked. The clickable
 * views are also kept in this object's fields so unbind can detach their listeners. unbind nulls
 * every target field it set, detaches all ten listeners and drops its references; a second call
 * throws IllegalStateException.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

/**
 * Binds BasicInfoActivityNew's form and routes its taps, and the title-bar save, to onViewClicked.
 */
public class BasicInfoActivityNew_ViewBinding implements Unbinder {
  /**
   * Nulled first in unbind, which is how a second call is detected.
   */
  private BasicInfoActivityNew target;

  /**
   * Kept only so unbind can detach the listener; the target's own field for this view is cleared
   * separately.
   */
  private View tvIdentityInfoView;

  private View tvMarriageView;

  private View layoutCardView;

  private View relationOneView;

  private View relationTwoView;

  private View numberOneView;

  private View numberTwoView;

  private View relationThreeView;

  private View numberThreeView;

  /**
   * The save button has no target field, so this is unbind's only reference to it.
   */
  private View rightTvView;

  @UiThread
  public BasicInfoActivityNew_ViewBinding(final BasicInfoActivityNew target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need the id and is used in the exception
    // thrown when it is missing.
    view = Utils.findRequiredView(source, R.id.tv_identity_info, "field 'mTvIdentityInfo' and method 'onViewClicked'");
    // Checks the found view is a TextView before storing it on the target.
    target.mTvIdentityInfo = Utils.castView(view, R.id.tv_identity_info, "field 'mTvIdentityInfo'", TextView.class);
    tvIdentityInfoView = view;
    // After a debounced tap, further taps on any of these listeners are dropped until the main
    // thread has run the reset, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the tapped view, so the target can tell them apart by id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marriage, "field 'mTvMarriage' and method 'onViewClicked'");
    target.mTvMarriage = Utils.castView(view, R.id.tv_marriage, "field 'mTvMarriage'", TextView.class);
    tvMarriageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLayoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'mLayoutName'", LinearLayout.class);
    target.mTvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'mTvIdCard'", TextView.class);
    target.mLayoutIdCard = Utils.findRequiredViewAsType(source, R.id.layout_id_card, "field 'mLayoutIdCard'", LinearLayout.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'mTvCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_card, "field 'mLayoutCard' and method 'onViewClicked'");
    target.mLayoutCard = Utils.castView(view, R.id.layout_card, "field 'mLayoutCard'", LinearLayout.class);
    layoutCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two text inputs are bound without listeners.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mEtBank'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relation_one, "field 'mRelationOne' and method 'onViewClicked'");
    target.mRelationOne = Utils.castView(view, R.id.relation_one, "field 'mRelationOne'", TextView.class);
    relationOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_two, "field 'mRelationTwo' and method 'onViewClicked'");
    target.mRelationTwo = Utils.castView(view, R.id.relation_two, "field 'mRelationTwo'", TextView.class);
    relationTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_one, "field 'mNumberOne' and method 'onViewClicked'");
    target.mNumberOne = Utils.castView(view, R.id.number_one, "field 'mNumberOne'", TextView.class);
    numberOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_two, "field 'mNumberTwo' and method 'onViewClicked'");
    target.mNumberTwo = Utils.castView(view, R.id.number_two, "field 'mNumberTwo'", TextView.class);
    numberTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_three, "field 'mRelationThree' and method 'onViewClicked'");
    target.mRelationThree = Utils.castView(view, R.id.relation_three, "field 'mRelationThree'", TextView.class);
    relationThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_three, "field 'mNumberThree' and method 'onViewClicked'");
    target.mNumberThree = Utils.castView(view, R.id.number_three, "field 'mNumberThree'", TextView.class);
    numberThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // right_tv lives in the base class title bar.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
    // Looked up in the same source as the form, so source must contain the title bar.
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
    // A local copy lets the rest of unbind use the target after this binding stops holding it.
    BasicInfoActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every target field the constructor set, so the activity no longer holds these views.
    target.mTvIdentityInfo = null;
    target.mTvMarriage = null;
    target.mTvName = null;
    target.mLayoutName = null;
    target.mTvIdCard = null;
    target.mLayoutIdCard = null;
    target.mTvCard = null;
    target.mLayoutCard = null;
    target.mEtEmail = null;
    target.mEtBank = null;
    target.mRelationOne = null;
    target.mRelationTwo = null;
    target.mNumberOne = null;
    target.mNumberTwo = null;
    target.mRelationThree = null;
    target.mNumberThree = null;

    // Each listener is detached before its view reference is dropped.
    tvIdentityInfoView.setOnClickListener(null);
    tvIdentityInfoView = null;
    tvMarriageView.setOnClickListener(null);
    tvMarriageView = null;
    layoutCardView.setOnClickListener(null);
    layoutCardView = null;
    relationOneView.setOnClickListener(null);
    relationOneView = null;
    relationTwoView.setOnClickListener(null);
    relationTwoView = null;
    numberOneView.setOnClickListener(null);
    numberOneView = null;
    numberTwoView.setOnClickListener(null);
    numberTwoView = null;
    relationThreeView.setOnClickListener(null);
    relationThreeView = null;
    numberThreeView.setOnClickListener(null);
    numberThreeView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
