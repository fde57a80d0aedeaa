/*
 * Ties PublishActivity's product grid field to its view under a given root and clears it again.
 * The constructor looks up noGridView_prodect and checks its type. unbind sets both the field and
 * the stored target to null, so a second unbind throws IllegalStateException.
 */
package com.jalnenor.app.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.zhiqianba.app.R;

public class PublishActivity_ViewBinding implements Unbinder {
    private PublishActivity target;
    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        this.target = target;
        target.noGridView_prodect = Utils.findRequiredViewAsType(source, R.id.noGridView_prodect, "field 'noGridView_prodect'", NoScrollGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.noGridView_prodect = null;
    }
}
