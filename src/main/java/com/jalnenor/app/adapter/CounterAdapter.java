/*
 * Fills each list row with a CounterBean's product name and icon, plus a small label image shown
 * only when one is given. getView reuses rows by keeping a CounterViewHolder in the view's tag,
 * and bindData rewrites the views for the current item.
 */
package com.jalnenor.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.entity.CounterBean;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class CounterAdapter extends BaseListAdapter<CounterBean> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CounterViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counter, null);
            viewHolder = new CounterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CounterViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItem(position));
        return convertView;
    }

    class CounterViewHolder {
        View itemView;
        private CircleImageView avatarView;
        private TextView contentView;
        private ImageView tagView;


        public CounterViewHolder(View view) {
            itemView = view;
            contentView = (TextView) view.findViewById(R.id.tv_content);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
            tagView = (ImageView) view.findViewById(R.id.iv_tag);
        }

        private void bindData(CounterBean item) {
            ViewUtils.setText(contentView, item.productName);
            ImageLoader.loadIcon(item.productImg, avatarView, R.drawable.imgbg_defalut);
            // The label is hidden when smallLabelImg is empty, so a recycled row never shows the
            // previous item's label.
            if (!TextUtils.isEmpty(item.smallLabelImg)) {
                tagView.setVisibility(View.VISIBLE);
                ImageLoader.load(item.smallLabelImg, tagView, R.drawable.imgbg_defalut);
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
