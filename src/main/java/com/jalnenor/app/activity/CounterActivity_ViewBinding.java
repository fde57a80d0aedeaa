/*
 * Looks up each view of the calculator screen in source and stores it into the matching
 * CounterActivity field. Three views also get a debounced click listener that calls
 * target.onViewClicked. A missing id or a view of the wrong type makes the constructor throw, and
 * the message names the field. The binder keeps the target and the three clicked views so that
 * unbind can later clear the fields and detach the listeners. unbind may run only once.
 */
package com.jalnenor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.zhiqianba.app.R;

/**
 * Binds the calculator's view fields and routes the apply button, the term row and the product
 * choice to onViewClicked.
 */
public class CounterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private CounterActivity target;

  /**
   * This and the next two views are kept only so unbind can remove their click listeners.
   */
  private View viewCommit;

  private View viewTimeChoose;

  private View viewChoice;

  @UiThread
  public CounterActivity_ViewBinding(final CounterActivity target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", View.class);
    // btn_commit is both a field and a click target. It is found once as a plain View, cast for
    // the field, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn_commit, "field 'mBtn'", TextView.class);
    viewCommit = view;
    // The debouncing listener keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method, so onViewClicked has to tell the views apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'mRoot'", LinearLayout.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'mLine'", View.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mDateRate = Utils.findRequiredViewAsType(source, R.id.tv_date_rate, "field 'mDateRate'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mRate'", TextView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mRating'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mRepayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'mRepayment'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCount'", TextView.class);
    target.mBottomRoot = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomRoot'", LinearLayout.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    // The term row and the product choice have no field; they are looked up only to receive
    // clicks.
    view = Utils.findRequiredView(source, R.id.layout_time_choose, "method 'onViewClicked'");
    viewTimeChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice, "method 'onViewClicked'");
    viewChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared below.
    CounterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mTip = null;
    target.mView = null;
    target.mBtn = null;
    target.mRoot = null;
    target.mLine = null;
    target.mGridView = null;
    target.mDateRate = null;
    target.mRate = null;
    target.mRating = null;
    target.mMoney = null;
    target.mDate = null;
    target.mRepayment = null;
    target.mCount = null;
    target.mBottomRoot = null;
    target.mEtMoney = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewTimeChoose.setOnClickListener(null);
    viewTimeChoose = null;
    viewChoice.setOnClickListener(null);
    viewChoice = null;
  }
}
