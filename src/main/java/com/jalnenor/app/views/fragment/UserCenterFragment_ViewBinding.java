/*
 * Connects UserCenterFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches debouncing click listeners that all forward to
 * onViewClicked, where the view id picks the action. Views carrying listeners are also kept in
 * this object's own fields so unbind can detach them. unbind must be called once per binding; it
 * nulls the fragment's view fields and removes every listener set here.
 */
package com.jalnenor.app.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private UserCenterFragment target;

    /**
     * Views that received a click listener, kept only so unbind can remove it.
     */
    private View viewLogin;
    private View viewInfoContent;
    private View viewMyMessage;
    private View viewBbs;
    private View viewLogout;
    private View viewUpdate;
    private View viewAboutUs;
    private View viewCollection;
    private View viewMyLoan;

    @UiThread
    public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLogin' and method 'onViewClicked'");
        // castView checks the type, so a layout element that is not a TextView fails here rather
        // than at first use.
        target.mLogin = Utils.castView(view, R.id.btn_login, "field 'mLogin'", TextView.class);
        viewLogin = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the first, on top of the fragment's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are only assigned to the fragment, not tracked in this
        // object.
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.me_user_icon, "field 'mUserHeadIv'", ImageView.class);
        target.mMsgDot = Utils.findRequiredView(source, R.id.uc_msg_dot, "field 'mMsgDot'");
        target.mVersionTip = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'mVersionTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogOut' and method 'onViewClicked'");
        target.mTvLogOut = Utils.castView(view, R.id.tv_logout, "field 'mTvLogOut'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        // Row layouts have no fragment field, so only the click listener is bound and remembered.
        view = Utils.findRequiredView(source, R.id.info_content_ly, "method 'onViewClicked'");
        viewInfoContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_my_message_ly, "method 'onViewClicked'");
        viewMyMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_bbs_ly, "method 'onViewClicked'");
        viewBbs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_collection_ly, "method 'onViewClicked'");
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_my_loan_ly, "method 'onViewClicked'");
        viewMyLoan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_update, "method 'onViewClicked'");
        viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uc_about_us, "method 'onViewClicked'");
        viewAboutUs = view;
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
        UserCenterFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what the fragment's null checks on mMsgDot, mVersionTip and
        // mUserHeadIv detect when a network callback arrives late.
        target.mLogin = null;
        target.mUserNameTv = null;
        target.mUserHeadIv = null;
        target.mMsgDot = null;
        target.mVersionTip = null;
        target.mTvLogOut = null;
        target.mTvVersion = null;

        // Each listener is removed so the views, which the fragment keeps in its cached rootView,
        // no longer call into the fragment after unbind.
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewInfoContent.setOnClickListener(null);
        viewInfoContent = null;
        viewMyMessage.setOnClickListener(null);
        viewMyMessage = null;
        viewBbs.setOnClickListener(null);
        viewBbs = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewMyLoan.setOnClickListener(null);
        viewMyLoan = null;
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
    }
}
