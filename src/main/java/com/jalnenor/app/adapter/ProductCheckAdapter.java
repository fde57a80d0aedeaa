/*
 * Lists products as rows with a name, a round icon and a checkbox whose state mirrors each
 * entity's onClicked flag. Binding only reads that flag.
 */
package com.jalnenor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.entity.ProductEntity;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

public class ProductCheckAdapter extends BaseListAdapter<ProductEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductCheckViewHolder holder;
        if (convertView==null){
            // The holder is stored in the tag so recycled rows reuse their child-view lookups.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_check_layout,null);
            holder=new ProductCheckViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder= (ProductCheckViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position),position);
        return convertView;
    }

    class ProductCheckViewHolder {
        View itemView;
        CircleImageView iconView;
        TextView nameView;
        CheckBox checkBox;

        public ProductCheckViewHolder(View itemView) {
            this.itemView=itemView;
            nameView= (TextView) itemView.findViewById(R.id.tv_product_name);
            iconView= (CircleImageView) itemView.findViewById(R.id.iv_product);
            checkBox= (CheckBox) itemView.findViewById(R.id.cb_product);
        }

        private void bind(ProductEntity productEntity,int position){
            nameView.setText(productEntity.productName);
            // The icon is loaded with a null placeholder argument.
            ImageLoader.displayImage(productEntity.icon,iconView,null);
            // Both branches set the state explicitly, because a recycled row would otherwise keep
            // the previous product's check mark.
            if (productEntity.onClicked){
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }
}
