/*
 * Renders loan products from the BaseListAdapter data into item_home_loan rows. Each row shows a
 * logo, a new badge, name, recommendation text, maximum amount and an apply button styled by
 * applied state. Tapping the row records an analytics click, opens the loan detail screen and
 * sends a tracker event. Tapping the apply button opens the same screen, or the phone login screen
 * when no token is stored. A null item hides its row instead of binding it.
 */
package com.jalnenor.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class HomeLoanAdapter extends BaseListAdapter<ProductMsgEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeLoanViewHolder holder;
        if (convertView==null){
            // The holder is kept in the tag so recycled views reuse their looked-up child views.
            convertView= View.inflate(parent.getContext(), R.layout.item_home_loan,null);
            holder=new HomeLoanViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder= (HomeLoanViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position),position);
        return convertView;
    }
    class HomeLoanViewHolder {
        private View rootView;
        private ImageView newBadgeView;
        private CircleImageView logoView;
        private TextView nameView;
        private TextView descView;
        private TextView maxLimitView;
        private TextView applyButton;

        public HomeLoanViewHolder(View rootView) {
            this.rootView=rootView;
            newBadgeView = (ImageView) rootView.findViewById(R.id.iv_new);
            logoView = (CircleImageView) rootView.findViewById(R.id.iv_logo);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            maxLimitView = (TextView) rootView.findViewById(R.id.tv_max_limit);
            applyButton = (TextView) rootView.findViewById(R.id.tv_apply);
        }

        /**
         * Listeners are replaced on each bind because recycled rows change product; the closures
         * capture this product.
         */
        public void bind(final ProductMsgEntity product,final int position){
            if (product!=null){
                // Visibility is reset here because a recycled view may have been hidden by an
                // earlier null item.
                rootView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(product.productImg,logoView,0);
                // The badge shows only when isNew is exactly "1".
                ViewUtils.setVisible(newBadgeView, TextUtils.equals(product.isNew, "1"));
                ViewUtils.setText(nameView,product.productName);
                ViewUtils.setText(descView, product.recommendReason);
                // The maximum is loanRangeMax followed by the 元 unit, e.g. 5000 becomes "5000元".
                ViewUtils.setText(maxLimitView, product.loanRangeMax + "元");
                // isApply "1" gets the grey outline, grey text and the applied label. Any other
                // value, null included, gets the green outline, white text and the borrow label.
                // Both branches set all three properties, so a recycled row never keeps the other
                // state.
                if (TextUtils.equals("1", product.isApply)) {
                    applyButton.setBackgroundResource(R.drawable.shape_4dp_8e8e8e_stroke);
                    applyButton.setText("已申请");
                    applyButton.setTextColor(Color.parseColor("#8E8E8E"));
                } else {
                    applyButton.setBackgroundResource(R.drawable.shape_4dp_00c482_stroke);
                    applyButton.setText("立即借款");
                    applyButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.EventTracker.trackProductClick(v.getContext(), product.productId, product.productName);
                            // The detail screen gets product id, 0, name, image, URL and an empty
                            // string in that order, the same arguments the apply button passes.
                            LoanDetailActivity.start(v.getContext(),product.productId,0,product.productName,product.productImg,product.productUrl,"");
                            // The tracker event is tagged areaId "2" with the product id as pageId
                            // and is sent after the detail screen is started.
                            TrackerEntity entity = TrackerUtils.createTracker(v.getContext(), "app://index.recommend.example");
                            entity.areaId = "2";
                            entity.pageId = product.productId;
                            TrackerUtils.sendTracker(v.getContext(), entity);
                        }});
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the apply button has the fast-click guard and the login check; a
                        // row tap opens the details directly.
                        if (!ClickUtils.isFastClick()){
                            if (TextUtils.isEmpty(UserManager.getInstance().getToken())){
                                rootView.getContext().startActivity(new Intent(rootView.getContext(), LoginPhoneActivity.class));
                            } else {
                                LoanDetailActivity.start(rootView.getContext(), product.productId, 0, product.productName, product.productImg, product.productUrl,"");
                            }
                        }
                    }});
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
