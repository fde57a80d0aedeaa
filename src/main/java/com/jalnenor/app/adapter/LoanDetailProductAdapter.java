/*
 * Binds one loan product per row of the loan detail screen: icon, name, a line combining the
 * recommendation reason and a label, a "new" tag and a highlighted maximum loan amount. The base
 * ListAdapter inflates the layout from getLayoutId and calls bindItem with a holder whose findView
 * resolves the row's child views. The apply button and the whole row both open LoanDetailActivity
 * for the item. Only the apply path ignores fast repeat taps and sends a TrackerEntity besides its
 * analytics event.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.DetailListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.HaveLableTextView;
import com.zhiqianba.app.R;

public class LoanDetailProductAdapter extends ListAdapter<DetailListBean> {

    /**
     * Kept from the constructor because bindItem needs it for the amount format string and the
     * highlight color.
     */
    private Context mContext;
    public LoanDetailProductAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_list;
    }

    @Override
    public void bindItem(ListViewHolder<DetailListBean> holder, final DetailListBean item, int position) {
        TextView textView = holder.findView(R.id.tv_name);
        CircleImageView imageView = holder.findView(R.id.iv_icon);
        ImageView IvTag = holder.findView(R.id.iv_tag);
        TextView tv_money = holder.findView(R.id.tv_money);
        HaveLableTextView tv_label= holder.findView(R.id.haveLableTextView);
        ImageLoader.displayImage(item.productImg,imageView, R.drawable.imgbg_defalut);
        ViewUtils.setText(textView,item.productName);

        // Four cases pick the setContent arguments: the reason if it is non-empty, and the first
        // productLabel's name and color if the list has any entries. Missing parts become empty
        // strings, so a row with neither gets three empty strings.
        if(!TextUtils.isEmpty(item.recommendReason)){
            if(item.productLabel!=null&&item.productLabel.size()>0){
                tv_label.setContent(item.recommendReason,item.productLabel.get(0).lableName,
                        item.productLabel.get(0).labelLcolor);
            }else{
                tv_label.setContent(item.recommendReason,"","");
            }
        }else{
            if(item.productLabel!=null&&item.productLabel.size()>0) {
                tv_label.setContent("", item.productLabel.get(0).lableName,
                        item.productLabel.get(0).labelLcolor);
            }else{
                tv_label.setContent("", "", "");
            }
        }

        // Visibility is set on every bind, so it depends only on this item: only isNew equal to
        // "1" shows the tag, and null, empty or any other value leaves it gone.
        IvTag.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(item.isNew) && TextUtils.equals("1",item.isNew)){
            IvTag.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(item.loanRangeMax)){
            String loanRangeMax = String.format(mContext.getString(R.string.loan_range_max),item.loanRangeMax);
            SpannableString spannableString = new SpannableString(loanRangeMax);
            // The color span runs from offset 4 to the end of the formatted string, so the first
            // four characters keep the text's normal color.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.color_356BFE)),
                    4, loanRangeMax.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_money.setText(spannableString);
        }else{
            // Cleared rather than left alone, so the text always reflects the current item.
            tv_money.setText("");
        }

        holder.findView(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isFastDoubleClick()) {
                    Analytics.EventTracker.onLoanDetailProductApply(view.getContext(),item.productName, String.valueOf(position), item.productId);
                    TrackerEntity trackEntity = TrackerUtils.createEntity(view.getContext(), "xulu://index.guanjia.com");
                    // The tracker entry carries area "2", the product id as page and index "1",
                    // and is sent before the detail screen opens.
                    trackEntity.areaId = "2";
                    trackEntity.pageId = item.productId;
                    trackEntity.index = "1";
                    TrackerUtils.send(view.getContext(), trackEntity);
                    LoanDetailActivity.start(view.getContext(), item.productId, 0,item.productName,item.productImg,item.productUrl,"");
                }
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps log a different event, which takes the position as an int, and send no
                // tracker entry.
                Analytics.EventTracker.onLoanDetailProductClick(view.getContext(), position,item.productId,item.productName);
                LoanDetailActivity.start(view.getContext(), item.productId, 0,item.productName,item.productImg,item.productUrl,"");

            }
        });
    }
}
