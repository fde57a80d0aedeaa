/*
 * Binds product entries into rows that show a name, a circular icon and a checkbox reflecting each
 * entry's onClicked flag. convert delegates to bindProduct. The caller picks the layout through
 * the constructor, and it must contain tv_product_name, iv_product and cb_product.
 */
package com.jalnenor.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.ProductEntity;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.LogUtil2;
import com.zhiqianba.app.R;

import java.util.List;

public class PublishProductMoreAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder> {
    public PublishProductMoreAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        bindProduct(helper, item);
    }

    protected void bindProduct(final BaseViewHolder holder, final ProductEntity entity) {
        holder.setText(R.id.tv_product_name, entity.productName);
        CircleImageView imageView = holder.getView(R.id.iv_product);
        CheckBox checkBox = holder.getView(R.id.cb_product);
        // The icon loads with a null placeholder argument.
        ImageLoader.load(entity.icon, imageView, null);
        // Logs the onClicked value on every bind.
        LogUtil2.d("PublishProductMoreAdapter=="+entity.onClicked);
        // Both branches set the checkbox explicitly, so a recycled row never keeps the previous
        // entry's state. This method only reads onClicked and never writes the checkbox state back
        // to the entity.
        if(entity.onClicked)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
    }
}
