/*
 * Shows loan products from search results as rows that display only the product name. convert
 * delegates to bindProduct, and the layout the caller passes to the constructor must contain
 * tv_identity.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.LoanProductListBean;
import com.zhiqianba.app.R;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<LoanProductListBean.ProductEntity,BaseViewHolder> {

    /**
     * The caller supplies both the layout id and the initial list; the list is passed to
     * BaseQuickAdapter unchecked.
     */
    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanProductListBean.ProductEntity item) {
        bindProduct(helper, item);
    }

    protected void bindProduct(final BaseViewHolder holder, final LoanProductListBean.ProductEntity entity) {
        // An empty productName clears tv_identity, since the row may be recycled and still hold
        // the text it held before.
        if (!TextUtils.isEmpty(entity.productName)) {
            holder.setText(R.id.tv_identity, entity.productName);
        } else {
            holder.setText(R.id.tv_identity, "");
        }
    }
}
