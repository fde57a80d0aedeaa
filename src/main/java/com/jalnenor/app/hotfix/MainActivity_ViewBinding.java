/*
 * Wires MainActivity's annotated fields and click handler to its layout. The constructor looks up
 * each view by id, stores it in the matching activity field, and gives the five buttons debouncing
 * listeners that all call onViewClicked, which switches on the view id. The button views are also
 * kept here so that unbind can detach their listeners. unbind clears every activity field and
 * listener, and a second call throws because the target is already null.
 */
package com.jalnenor.app.hotfix;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View hotfixView;
  private View reloadView;
  private View cleanPatchView;
  private View getPatchStatusView;
  private View checkPatchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string in its error
    // message so the missing field or method is named.
    view = Utils.findRequiredView(source, R.id.hotfix, "field 'hotfix' and method 'onViewClicked'");
    target.hotfix = Utils.castView(view, R.id.hotfix, "field 'hotfix'", Button.class);
    hotfixView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reload, "field 'reload' and method 'onViewClicked'");
    target.reload = Utils.castView(view, R.id.reload, "field 'reload'", Button.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two text views have no click handler, so they are only assigned and not kept locally.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clean_patch, "field 'cleanPatch' and method 'onViewClicked'");
    target.cleanPatch = Utils.castView(view, R.id.clean_patch, "field 'cleanPatch'", Button.class);
    cleanPatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_patch_status, "field 'getPatchStatus' and method 'onViewClicked'");
    target.getPatchStatus = Utils.castView(view, R.id.get_patch_status, "field 'getPatchStatus'", Button.class);
    getPatchStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_patch, "field 'checkPatch' and method 'onViewClicked'");
    target.checkPatch = Utils.castView(view, R.id.check_patch, "field 'checkPatch'", Button.class);
    checkPatchView = view;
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
    // The target is cleared before anything else, so a repeated unbind hits the null check and
    // throws instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotfix = null;
    target.reload = null;
    target.textView = null;
    target.status = null;
    target.cleanPatch = null;
    target.getPatchStatus = null;
    target.checkPatch = null;

    // Removing each listener drops the reference its anonymous class holds to the activity, then
    // the view field itself is cleared.
    hotfixView.setOnClickListener(null);
    hotfixView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    cleanPatchView.setOnClickListener(null);
    cleanPatchView = null;
    getPatchStatusView.setOnClickListener(null);
    getPatchStatusView = null;
    checkPatchView.setOnClickListener(null);
    checkPatchView = null;
  }
}
