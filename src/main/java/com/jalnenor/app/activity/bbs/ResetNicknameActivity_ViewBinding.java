/*
 * Binds ResetNicknameActivity's delete icon. The constructor finds the image_delete view, casts it
 * into mImageViewDelte and installs a click listener that forwards to onResetNicknameClick. The
 * view is kept in imageDeleteView so that unbind can remove the listener. unbind clears the field,
 * the listener and the target; a second call throws IllegalStateException because target is
 * already null.
 */
package com.jalnenor.app.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class ResetNicknameActivity_ViewBinding implements Unbinder {
    private ResetNicknameActivity target;

    private View imageDeleteView;

    @UiThread
    public ResetNicknameActivity_ViewBinding(final ResetNicknameActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_delete, "field 'mImageViewDelte' and method 'onResetNicknameClick'");
        target.mImageViewDelte = Utils.castView(view, R.id.image_delete, "field 'mImageViewDelte'", ImageView.class);
        imageDeleteView = view;
        // DebouncingOnClickListener drops a click that comes too soon after the previous one
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetNicknameClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetNicknameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageViewDelte = null;

        // Removing the listener drops its reference to the activity along with the view.
        imageDeleteView.setOnClickListener(null);
        imageDeleteView = null;
    }
}
