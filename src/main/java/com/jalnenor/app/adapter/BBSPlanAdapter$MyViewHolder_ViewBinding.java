/*
 * Binds the two views of a BBSPlanAdapter.MyViewHolder by id, tv_content and img_icon, and clears
 * them again on unbind. A missing or mistyped view makes findRequiredViewAsType throw while the
 * holder is being built, with the field name in the message.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class BBSPlanAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private BBSPlanAdapter.MyViewHolder target;

    @UiThread
    public BBSPlanAdapter$MyViewHolder_ViewBinding(BBSPlanAdapter.MyViewHolder target,
                                                   View source) {
        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields are cleared, so a repeated unbind throws
        // IllegalStateException instead of clearing twice.
        BBSPlanAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.mImageView = null;
    }
}
