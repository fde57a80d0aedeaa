/*
 * Connects the views of the LoanProductActivity_2_0 screen to that activity with Butter Knife. The
 * constructor looks up each view by id in the source view, stores the typed ones in the activity's
 * fields, and routes clicks on eight of them to the activity's single onViewClicked. Each
 * clickable view is also kept in a field here, so unbind can later detach its listener. unbind is
 * meant to run once after the constructor: it clears the activity's fields and these references,
 * and a second call throws.
 */
package com.jalnenor.app.activity.loancenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

public class LoanProductActivity_2_0_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private LoanProductActivity_2_0 target;

  /**
   * The clickable views are held only so unbind can remove their listeners. The last three of them
   * have no matching field in the activity.
   */
  private View viewDefault;

  private View viewAllProduct;

  private View viewScreen;

  private View viewFour;

  private View viewSort;

  private View viewSearch;

  private View viewBack;

  private View viewContainer;

  @UiThread
  public LoanProductActivity_2_0_ViewBinding(final LoanProductActivity_2_0 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // binding stops at the first missing view. castView then checks that the view is a CheckBox
    // before it is stored.
    view = Utils.findRequiredView(source, R.id.cb_default, "field 'mAllLoan' and method 'onViewClicked'");
    target.mAllLoan = Utils.castView(view, R.id.cb_default, "field 'mAllLoan'", CheckBox.class);
    viewDefault = view;
    // Every listener forwards to the same onViewClicked, which must tell the views apart by id.
    // The debouncing base drops clicks that arrive before the main thread has processed the one
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_allproduct, "field 'mAllIdentity' and method 'onViewClicked'");
    target.mAllIdentity = Utils.castView(view, R.id.cb_allproduct, "field 'mAllIdentity'", CheckBox.class);
    viewAllProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_screen, "field 'mAllNeed' and method 'onViewClicked'");
    target.mAllNeed = Utils.castView(view, R.id.cb_screen, "field 'mAllNeed'", CheckBox.class);
    viewScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_four, "field 'mAllFour' and method 'onViewClicked'");
    target.mAllFour = Utils.castView(view, R.id.cb_four, "field 'mAllFour'", CheckBox.class);
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh layout, the tip text and the list are only stored as fields; none of them gets a
    // click listener.
    target.mPtrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'mPtrRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_sort, "field 'mLayout' and method 'onViewClicked'");
    target.mLayout = Utils.castView(view, R.id.layout_sort, "field 'mLayout'", LinearLayout.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.product_list_view, "field 'mListView'", ListView.class);
    // Search, back and container only receive the click listener, because the activity has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_container, "method 'onViewClicked'");
    viewContainer = view;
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
    LoanProductActivity_2_0 target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mAllLoan = null;
    target.mAllIdentity = null;
    target.mAllNeed = null;
    target.mAllFour = null;
    target.mPtrRefresh = null;
    target.mLayout = null;
    target.mTip = null;
    target.mListView = null;

    // Each listener is removed before its reference is dropped, so a later click cannot call
    // onViewClicked on an activity that has been unbound.
    viewDefault.setOnClickListener(null);
    viewDefault = null;
    viewAllProduct.setOnClickListener(null);
    viewAllProduct = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
