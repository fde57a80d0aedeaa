/*
 * Binds LoanSearchActivity's search view, result list, hot and history label containers and delete
 * text to its fields, and sends clicks on the delete and cancel texts to its onViewClicked. The
 * two clickable views are kept here so unbind can detach their listeners. unbind clears every
 * bound field, and calling it a second time throws.
 */
package com.jalnenor.app.activity.loancenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenor.app.views.WrapLinearLayoutContainerView;
import com.jalnenor.app.widget.recyclerview.RecyclerView;
import com.zhiqianba.app.R;

public class LoanSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private LoanSearchActivity target;

  private View viewDelete;

  private View viewCancel;

  @UiThread
  public LoanSearchActivity_ViewBinding(final LoanSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from the layout or the view has a different type, so
    // binding stops at the first mismatch.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.lcContainer = Utils.findRequiredViewAsType(source, R.id.labelContainer, "field 'lcContainer'", WrapLinearLayoutContainerView.class);
    target.mHistoryTag = Utils.findRequiredViewAsType(source, R.id.historyLabelContainer, "field 'mHistoryTag'", WrapLinearLayoutContainerView.class);
    // The delete text is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.textView_delete, "field 'mTextViewDelete' and method 'onViewClicked'");
    target.mTextViewDelete = Utils.castView(view, R.id.textView_delete, "field 'mTextViewDelete'", TextView.class);
    viewDelete = view;
    // The listener only forwards to onViewClicked, which separates delete from cancel by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel has no field in the activity; it is held here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    LoanSearchActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mRecyclerView = null;
    target.lcContainer = null;
    target.mHistoryTag = null;
    target.mTextViewDelete = null;

    // Detaching the listeners stops clicks from reaching the activity after unbind.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
