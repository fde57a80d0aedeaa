/*
 * Feeds a ListView with loan products held in mProducts. addProducts appends to that list and
 * clear empties it, and each change is followed by notifyDataSetChanged. getView reuses a row's
 * ViewHolder through the view tag and hands the product at that position to ViewHolder.bind. bind
 * fills the icon, name, new tag, label line and highlighted amount, and attaches click handlers
 * that open LoanDetailActivity. bind also asks an OnNearEndListener for more data when the list
 * nears its last rows, but only while both mListView and mLoadMoreListener are non-null.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.views.HaveLableTextView;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 贷款列表适配器
 */

public class LoanProductAdapter extends BaseListAdapter {

    /**
     * Replaced on every getView call with the parent's context. bind relies on it for the amount
     * string, the highlight color and the row-click analytics.
     */
    private Context mContext;
    private OnNearEndListener mLoadMoreListener;
    private ListView mListView;

    //贷款产品数据源
    private List<LoanProductListBean.ProductEntity>mProducts = new ArrayList<>();

    /**
     * Callback for loading more products. It receives the position of the row being bound when the
     * near-end check in bind matches.
     */
    public interface OnNearEndListener {
        void onNearEnd(Integer position);
    }
    public LoanProductListBean.ProductEntity getProduct(int position) {
        return mProducts.get(position);
    }

    @Override
    public void addProducts(List mProducts) {
        // A null or empty list is ignored without a refresh. Otherwise the items are appended
        // after the existing ones, so earlier rows keep their positions.
        if (mProducts != null && mProducts.size() > 0) {
            this.mProducts.addAll(mProducts);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        mProducts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProducts == null ? 0 : mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Taken from the parent before inflating, so mContext is set before the first bind uses
        // it.
        mContext = parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_list,null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the row's tag, so a recycled convertView skips inflation and
            // the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(mProducts.get(position),position);
        return convertView;
    }

    class ViewHolder  {
        View mItemView;
        @BindView(R.id.iv_icon)
        CircleImageView mIcon;
        @BindView(R.id.tv_name)
        TextView mProductName;
        @BindView(R.id.tv_apply)
        TextView mTvApply;
        @BindView(R.id.tv_money)
        TextView mTvMoney;
        @BindView(R.id.iv_tag)
        ImageView mIvTag;
        @BindView(R.id.haveLableTextView)
        HaveLableTextView haveLableTextView;

        public ViewHolder(View itemView) {
            // ButterKnife.bind fills the @BindView fields through
            // LoanProductAdapter$ViewHolder_ViewBinding, and the unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
            this.mItemView = itemView;


        }

        public void bind(final LoanProductListBean.ProductEntity item,final int position) {

            if (!TextUtils.isEmpty(item.productName)){
                mProductName.setText(item.productName);
            } else {
                mProductName.setText("");
            }

            // Reset before the check because recycled rows keep their previous visibility. Only
            // isNew equal to "1" shows the tag.
            mIvTag.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(item.isNew) && TextUtils.equals("1",item.isNew)){
                mIvTag.setVisibility(View.VISIBLE);
            }

            ImageLoader.displayImage(item.productImg, mIcon, R.drawable.itembg_defalut);

            // Cleared first, then set again by one of four cases: the reason if it is non-empty,
            // plus the first label's name and color if productLabel has any entries. Missing parts
            // become empty strings.
            haveLableTextView.setContent("","","");
            if(!TextUtils.isEmpty(item.recommendReason)){
                if(item.productLabel!=null&&item.productLabel.size()>0){
                    haveLableTextView.setContent(item.recommendReason,item.productLabel.get(0).lableName,
                            item.productLabel.get(0).labelLcolor);
                }else{
                    haveLableTextView.setContent(item.recommendReason,"","");
                }
            }else{
                if(item.productLabel!=null&&item.productLabel.size()>0) {
                    haveLableTextView.setContent("", item.productLabel.get(0).lableName,
                            item.productLabel.get(0).labelLcolor);
                }else{
                    haveLableTextView.setContent("", "", "");
                }
            }

            if(!TextUtils.isEmpty(item.loanRangeMax)){
               String loanRangeMax = String.format(mContext.getString(R.string.loan_range_max),item.loanRangeMax);
               SpannableString spannableString = new SpannableString(loanRangeMax);
               // The highlight starts at offset 4 and reaches the end of the formatted string, so
               // the first four characters keep the default color.
               spannableString.setSpan(new ForegroundColorSpan(mContext.getResources()
                       .getColor(R.color.color_356BFE)),
                       4, loanRangeMax.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               mTvMoney.setText(spannableString);
            } else {
               mTvMoney.setText("");
            }

            // A new listener replaces the old one on each bind, so a recycled row always acts on
            // its current item and position.
            mTvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ClickUtils.isFastDoubleClick()) {
                        Analytics.EventTracker.onProductApply(view.getContext(),item.productName, String.valueOf(position), item.productId);
                        LoanDetailActivity.start(view.getContext(), item.productId, 0,item.productName,item.productImg,item.productUrl,"");
                    }
                }
            });

            //点击事件
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps skip the fast-repeat guard. They open the detail screen first and
                    // then send a tracker entry with area "2" and the product id as page.
                    Analytics.EventTracker.onProductClick(mContext, item.productId,item.productName);
                    LoanDetailActivity.start(view.getContext(), item.productId, 0,item.productName,item.productImg,item.productUrl,"");

                    TrackerEntity trackEntity = TrackerUtils.createEntity(view.getContext(), "xulu://index.recommend.guanjia.com");
                    trackEntity.areaId = "2";
                    trackEntity.pageId = item.productId;
                    TrackerUtils.send(view.getContext(), trackEntity);

                }
            });
            if(mListView != null && mLoadMoreListener != null){
            int lastVisiblePosition=mListView.getLastVisiblePosition();

            //判断是不是最后一部分数据的第一条，如果是，那么加载数据
            if(getCount()-2 == lastVisiblePosition){
                mLoadMoreListener.onNearEnd(position);
            }
            }
        }
    }
}
