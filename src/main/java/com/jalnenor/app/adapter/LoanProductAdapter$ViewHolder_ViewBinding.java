/*
 * Connects the view fields of LoanProductAdapter.ViewHolder to the child views of one inflated
 * row, and disconnects them again. ButterKnife.bind, called in the holder's constructor, finds
 * this class by its name and calls its constructor with the holder and the row view. After that,
 * unbind may be called once to drop the references.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.views.HaveLableTextView;
import com.zhiqianba.app.R;

/**
 * LoanProductAdapter$ViewHolder_ViewBinding
 * 绑定界面控件
 */

public class LoanProductAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LoanProductAdapter.ViewHolder mTarget;

    @UiThread
    public LoanProductAdapter$ViewHolder_ViewBinding(LoanProductAdapter.ViewHolder holder, View source) {
        this.mTarget = holder;
        // Each lookup throws if the id is missing from source or its view has another type, and
        // the quoted text names the field in that message.
        holder.mIvTag=Utils.findRequiredViewAsType(source,R.id.iv_tag,"field 'mIvTag'", ImageView.class);
        holder.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", CircleImageView.class);
        holder.mProductName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mProductName'", TextView.class);
        holder.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
        holder.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        holder.haveLableTextView = Utils.findRequiredViewAsType(source, R.id.haveLableTextView, "field 'haveLableTextView'", HaveLableTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanProductAdapter.ViewHolder target = this.mTarget;
        // A null mTarget marks an earlier unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.mTarget = null;
            target.mIvTag = null;
            target.mIcon = null;
            target.mProductName = null;
            target.mTvApply = null;
            target.mTvMoney = null;
            target.haveLableTextView = null;
        }
    }
}
