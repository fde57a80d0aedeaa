package com.jalnenor.app.adapter;

import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.UserInfoBean;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * Identity labels in the basic-info popup, one labelName per row. The list is the caller's own,
 * refilled in place. getItemHeight is the measured row height, 0 until a row is drawn.
 */
public class PopListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    private int itemHeight;

    public PopListAdapter(int layoutResId, List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserInfoBean item) {
        helper.setText(R.id.tv_identity, item.labelName);
        helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                itemHeight = helper.itemView.getMeasuredHeight();
                helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public int getItemHeight() {
        return itemHeight;
    }
}
