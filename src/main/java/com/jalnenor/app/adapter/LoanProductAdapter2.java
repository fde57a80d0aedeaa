/*
 * Renders LoanProductListBean.ProductEntity items into the same item_home_loan rows used by the
 * home list. Each row shows logo, new badge, name, recommendation text and maximum amount. The
 * apply button keeps the look set by the layout for every product, since applied state is not read
 * here. A row tap records analytics, opens the loan detail screen and sends a tracker event. The
 * apply button opens the same screen, or the phone login screen when no token is stored. A null
 * item hides its row.
 */
package com.jalnenor.app.adapter;

import android.content.Intent;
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
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class LoanProductAdapter2 extends BaseListAdapter<LoanProductListBean.ProductEntity> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanProductViewHolder holder;
        if (convertView==null){
            // The holder is kept in the tag so recycled rows reuse their child-view lookups.
            convertView= View.inflate(parent.getContext(), R.layout.item_home_loan,null);
            holder=new LoanProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder= (LoanProductViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position),position);
        return convertView;
    }
    class LoanProductViewHolder {
        private View rootView;
        private ImageView newBadgeView;
        private CircleImageView logoView;
        private TextView nameView;
        private TextView descView;
        private TextView maxLimitView;
        private TextView applyButton;

        public LoanProductViewHolder(View rootView) {
            this.rootView=rootView;
            newBadgeView = (ImageView) rootView.findViewById(R.id.iv_new);
            logoView = (CircleImageView) rootView.findViewById(R.id.iv_logo);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            maxLimitView = (TextView) rootView.findViewById(R.id.tv_max_limit);
            applyButton = (TextView) rootView.findViewById(R.id.tv_apply);
        }

        /**
         * Listeners are replaced on every bind so a recycled row acts on the product it now shows.
         */
        public void bind(final LoanProductListBean.ProductEntity product, final int position){
            if (product!=null){
                // Visibility is restored because the view may have been hidden for a null item
                // earlier.
                rootView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(product.productImg,logoView,0);
                ViewUtils.setVisible(newBadgeView, TextUtils.equals(product.isNew, "1"));
                ViewUtils.setText(nameView,product.productName);
                ViewUtils.setText(descView, product.recommendReason);
                // Shown as loanRangeMax plus the 元 unit, e.g. 3000 becomes "3000元".
                ViewUtils.setText(maxLimitView, product.loanRangeMax + "元");
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.EventTracker.trackProductClick(v.getContext(), product.productId, product.productName);
                        // Arguments follow the order product id, 0, name, image, URL, empty
                        // string, matching the apply button's call.
                        LoanDetailActivity.start(v.getContext(),product.productId,0,product.productName,product.productImg,product.productUrl,"");
                        // The tracker uses areaId "2" and the product id as pageId, and is sent
                        // after navigation starts.
                        TrackerEntity entity = TrackerUtils.createTracker(v.getContext(), "app://index.recommend.example");
                        entity.areaId = "2";
                        entity.pageId = product.productId;
                        TrackerUtils.sendTracker(v.getContext(), entity);
                    }});
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeat taps are dropped; an empty token sends the user to login
                        // instead of the detail screen.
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
