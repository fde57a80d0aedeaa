/*
 * Binds product tags into item_pop_product_tag rows and highlights the row whose label name
 * matches the selected label. convert hands each item to bindTag. bindTag loads the tag image,
 * sets the icon's visibility from labelType, writes the label text and picks the selected or
 * unselected background and text color. The highlight is kept only in selectedLabel, not in the
 * items, and setSelectedLabel redraws every row to apply it. itemHeight is refreshed from the
 * measured height of each bound row.
 */
package com.jalnenor.app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnenor.app.entity.PopLabelBean;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

public class PopProductListAdapterNew extends BaseQuickAdapter<PopLabelBean.ProductTagBean,BaseViewHolder> {

    /**
     * Measured height of the row that last reached its pre-draw pass; it stays 0 until some row
     * has been measured.
     */
    private int itemHeight;
    /**
     * Compared with each item's labelName to pick the highlighted style; null or empty highlights
     * no row.
     */
    private String selectedLabel;

    /**
     * Selects the icon's visibility: 1 shows the icon only when labelImg is non-empty, and 2 and 3
     * always hide it.
     */
    private int labelType;

    @Override
    protected void convert(BaseViewHolder helper, PopLabelBean.ProductTagBean item) {
        bindTag(helper, item);
    }

    protected void bindTag(final BaseViewHolder holder, final PopLabelBean.ProductTagBean entity) {
        ImageLoader.loadWithPlaceholder(entity.labelImg, (CircleImageView)holder.getView(R.id.iv_icon), R.drawable.imgbg_defalut);
        // For any other labelType value the icon's visibility is not set, so a recycled row keeps
        // whatever visibility it had before.
        if (labelType == 1) {
            holder.getView(R.id.iv_icon).setVisibility(TextUtils.isEmpty(entity.labelImg) ? View.GONE : View.VISIBLE);
        } else if (labelType == 2) {
            holder.getView(R.id.iv_icon).setVisibility(View.GONE);
        } else if (labelType == 3) {
            holder.getView(R.id.iv_icon).setVisibility(View.GONE);
        }
        // An empty labelName leaves tv_identity untouched, so a recycled row keeps the text of the
        // item it showed before.
        if (!TextUtils.isEmpty(entity.labelName)) {
            holder.setText(R.id.tv_identity, entity.labelName);
        }
        TextView textView = holder.getView(R.id.tv_identity);
        // Because of the emptiness check, a null or empty selection never matches an item whose
        // labelName is also empty. Both branches set the background and the color, so a recycled
        // row cannot keep an old highlight.
        if (!TextUtils.isEmpty(selectedLabel) && TextUtils.equals(selectedLabel, entity.labelName)) {
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_6px_356bef_bg_20);
            textView.setTextColor(Color.parseColor("#356BFE"));
        } else {
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_rectcorner_color_d8d8d8);
            textView.setTextColor(Color.parseColor("#323232"));
        }
        // Records the measured height before the next draw; returning true lets the draw go ahead.
        holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so each bind takes one measurement instead of
                // one on every frame.
                holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                itemHeight = holder.itemView.getMeasuredHeight();
                return true;
            }
        });

    }

    public PopProductListAdapterNew() {
        super(R.layout.item_pop_product_tag);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row loses its highlight and the new one
     * gains it.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
        notifyDataSetChanged();
    }

}
