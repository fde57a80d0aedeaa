/*
 * Shows credit card products in rows built by ListAdapter from item_homeaccoun_layout: product
 * name, vice name, the first label if there is one, and a round icon. Tapping a row opens the
 * product url in a web screen when a login token is present, and otherwise starts the phone login
 * screen. The tracked click carries the row position.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.activity.usercenter.WebActivity;
import com.jalnenor.app.entity.CreditCardBean;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class HomeAccountAdapter extends ListAdapter<CreditCardBean> {

    public HomeAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_homeaccoun_layout;
    }

    @Override
    public void convert(BaseViewHolder2<CreditCardBean> holder, final CreditCardBean bean, final int position) {
        TextView nameView = (TextView) holder.findViewById(R.id.tv_name);
        TextView titleView = (TextView) holder.findViewById(R.id.tv_title);
        TextView msgView = (TextView) holder.findViewById(R.id.tv_msg);
        CircleImageView iconView = (CircleImageView) holder.findViewById(R.id.iv_icon);
        ViewUtils.setText(nameView, bean.productName);
        ViewUtils.setText(titleView, bean.viceName);

        // Only the first label is shown. Visibility is set on both branches, so the message view
        // always matches the current bean, and a null or empty label list hides it.
        if (bean.productLabel != null && bean.productLabel.size() > 0) {
            msgView.setVisibility(View.VISIBLE);
            ViewUtils.setText(msgView, bean.productLabel.get(0).lableName); //先取出一个信息
        } else {
            msgView.setVisibility(View.GONE);
        }
        ImageLoader.loadCircleImage(bean.smallLabelImg, iconView, R.drawable.imgbg_defalut);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils reports as fast are dropped before the login check.
                if (!ClickUtils.isFastClick()) {

                    // A null or empty token counts as logged out; then no click is tracked and the
                    // login screen starts instead of the web screen.
                    if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        Analytics.EventTracker.trackCardClick(v.getContext(), position);
                        WebActivity.start2(v.getContext(), bean.productUrl, bean.productName);
                    } else {
                        v.getContext().startActivity(new Intent(v.getContext(), LoginPhoneActivity.class));
                    }
                }
            }
        });
    }
}
