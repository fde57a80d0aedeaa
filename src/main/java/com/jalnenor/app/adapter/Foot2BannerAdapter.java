/*
 * Supplies banner pages for ProductBannerEntity items: createView inflates a rounded image page,
 * and bindView loads the entity image with a default placeholder and wires a click. The click logs
 * a banner event and opens the entity url. createView stores the context it receives, while
 * bindView takes its context from the view.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.banner.AutoFlingPagerAdapter;
import com.jalnenor.app.entity.ProductBannerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.views.RoundAngleImageView;
import com.zhiqianba.app.R;

public class Foot2BannerAdapter extends AutoFlingPagerAdapter<ProductBannerEntity> {

    private Context context;

    @Override
    public View createView(Context context) {
        this.context = context;
        return LayoutInflater.from(context).inflate(R.layout.item_banner_imageview, null);
    }

    @Override
    public void bindView(final ProductBannerEntity entity, final View view, int position) {
        RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.image_branner);
        ImageLoader.loadImage(entity.image, imageView, R.drawable.imgbg_defalut);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils reports as fast are ignored; otherwise the event is
                // tracked before the url is opened.
                if (!ClickUtils.isFastClick()) {
                    Analytics.EventTracker.trackBannerClick(view.getContext());
                    AppUtils.openUrl(view.getContext(), entity.url);
                }
            }
        });
    }

    @Override
    public String getTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

}
