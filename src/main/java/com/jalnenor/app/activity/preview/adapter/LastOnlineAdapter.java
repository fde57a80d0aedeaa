/*
 * Feeds a list of mixed rows, product entries and date headers, into a list view. setItems swaps
 * the list and triggers a redraw. getView picks the row kind from the item's class, inflates a
 * view with a holder kept in its tag or reuses one, and hands the item to that holder's bind.
 * Product rows show product details and open the loan detail screen on tap, while date rows show a
 * single date string.
 */
package com.jalnenor.app.activity.preview.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.preview.bean.LastDateBean;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.List;

public class LastOnlineAdapter extends BaseAdapter {
   /**
    * Held by reference as passed to setItems; a null list counts as empty in getCount.
    */
   private  List<Object> items;

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the row kind: ProductMsgEntity gets RECOMMEND_TYPE,
        // LastDateBean gets DATE_TYPE, and anything else takes the base adapter's type.
        return getItem(position) instanceof ProductMsgEntity ? RECOMMEND_TYPE :
                getItem(position) instanceof LastDateBean ? DATE_TYPE : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; types 0 and 1 need a count of two, so
        // the list keeps a separate recycle pool for each row kind.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ProductViewHolder productHolder = null;
        DateViewHolder dateHolder = null;
        // The list only hands back a convertView made for the same view type, so the tag can be
        // cast to the matching holder.
        if(null == convertView){
            switch (type){
                case RECOMMEND_TYPE:
                    convertView = View.inflate(parent.getContext(), R.layout.item_home_loan, null);
                    productHolder = new ProductViewHolder(convertView);
                    convertView.setTag(productHolder);
                    break;

                case DATE_TYPE:
                    convertView = View.inflate(parent.getContext(), R.layout.last_online_date_layout, null);
                    dateHolder = new DateViewHolder(convertView);
                    convertView.setTag(dateHolder);
                    break;


            }
        }else{
            switch (type){
                case RECOMMEND_TYPE:
                    productHolder = (ProductViewHolder) convertView.getTag();
                    break;

                case DATE_TYPE:
                    dateHolder = (DateViewHolder) convertView.getTag();
                    break;
            }
        }
        // The holder is bound again on every call, so a recycled row always shows the item now at
        // this position.
        Object bean = getItem(position);
        switch (type){
            case RECOMMEND_TYPE:/*新口子预约列表*/
                ProductMsgEntity msgEntity = (ProductMsgEntity) bean;
                if(null != msgEntity){
                    /*条目展示*/
                    productHolder.bind(msgEntity,position);
                }
                break;

            case DATE_TYPE:
                LastDateBean dateBean = (LastDateBean) bean;
                if(null != dateBean){
                    dateHolder.bind(dateBean,position);
                }
                break;

        }
        return convertView;
    }

    class ProductViewHolder {
        private View rootView;
        private ImageView newBadge;
        private ImageView logoView;
        private TextView nameView;
        private TextView rateView;
        private TextView dateView;
        private TextView descView;
        private TextView maxLimitView;
        private TextView applyButton;
        public ProductViewHolder(View rootView) {
            this.rootView = rootView;
            newBadge = (ImageView) rootView.findViewById(R.id.iv_new);
            logoView = (ImageView) rootView.findViewById(R.id.iv_logo);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            rateView = (TextView) rootView.findViewById(R.id.tv_rate);
            dateView = (TextView) rootView.findViewById(R.id.tv_date);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            maxLimitView = (TextView) rootView.findViewById(R.id.tv_max_limit);
            applyButton = (TextView) rootView.findViewById(R.id.tv_apply);
        }

        public void bind(final ProductMsgEntity product,int position) {
            if(null != product){
                // Reset to visible because a recycled view may have been hidden by the null
                // branch.
                rootView.setVisibility(View.VISIBLE);
                ImageLoader.load(product.productImg,logoView,0);
                // Flags arrive as strings: only the exact value "1" shows the badge, and below
                // only "1" gives the button its grey applied style.
                ViewUtils.setVisible(newBadge, TextUtils.equals(product.isNew,"1"));
                ViewUtils.setText(nameView,product.productName);
                ViewUtils.setText(rateView,"日利率"+product.dayRate);
                // For example, timeLimitMint 7 and timeLimitMax 30 show the term range as 7-30
                // days.
                ViewUtils.setText(dateView,"期限"+product.timeLimitMint+"-"+product.timeLimitMax+"天");
                ViewUtils.setText(descView,product.recommendReason);
                ViewUtils.setText(maxLimitView,"最高"+product.loanRangeMax+"元");
                if (TextUtils.equals("1", product.isApply)) {
                    applyButton.setBackgroundResource(R.drawable.shape_50dp_8e8e8e_stroke);
                    applyButton.setText("已申请");
                    applyButton.setTextColor(Color.parseColor("#8E8E8E"));
                } else {
                    applyButton.setBackgroundResource(R.drawable.shape_50dp_356bef_stroke);
                    applyButton.setText("申请");
                    applyButton.setTextColor(Color.parseColor("#356BEF"));
                }

                // Listeners are replaced on each bind so a reused row acts on its current product,
                // not the one it first showed.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*相关统计*/
                        Analytics.EventTracker.trackProductClick(v.getContext(),product.productId,product.productName);
                        LoanDetailActivity.start(v.getContext(), product.productId, 0, product.productName, product.productImg, product.productUrl,"");
                        // After the detail screen starts, a tracker entry records area 2 with the
                        // product id as the page id.
                        TrackerEntity entity = TrackerUtils.createEntity(v.getContext(), "xulu://index.recommend.guanjia.com");
                        entity.areaId = "2";
                        entity.pageId = product.productId;
                        TrackerUtils.track(v.getContext(), entity);
                    }
                });
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that come too quickly after the last one, as ClickUtils judges, are
                        // dropped.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // An empty token means no signed-in user, so the login screen opens
                        // instead of the product detail.
                        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            rootView.getContext().startActivity(new Intent(rootView.getContext(), LoginPhoneActivity.class));
                        } else {
                            LoanDetailActivity.start(rootView.getContext(), product.productId, 0, product.productName, product.productImg, product.productUrl,"");
                        }
                    }
                });
            }else{
                rootView.setVisibility(View.GONE);
            }
        }
    }

    class DateViewHolder {
        private LastDateBean bean;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        View itemView;

        DateViewHolder(View view) {
            this.itemView = view;
            // Binding fills mTvDate from this row view through the matching view binding class.
            ButterKnife.bind(this, itemView);
        }

        public void bind(LastDateBean dateBean, int position) {
            this.bean = dateBean;
            // Shows the date string as given, with no formatting.
            mTvDate.setText(dateBean.date);

        }
    }
    /**
     * Type values must stay between 0 and getViewTypeCount minus one.
     */
    static final int RECOMMEND_TYPE = 0;
    static final int DATE_TYPE = 1;
}
