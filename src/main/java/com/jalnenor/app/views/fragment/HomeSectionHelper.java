/*
 * Fills two home-page sections from network responses. loadHomeLoan hands a non-empty product list
 * to HomeLoanViewHelper, which draws tabs into the given layout. setupBanner sizes a BGABanner and
 * installs its click delegate, while loadBanner supplies the adapter and slides, so a banner needs
 * both calls to be usable. Every member is static and keeps no state of its own, and each load
 * call starts an independent request that changes the views only when its callback delivers data.
 */
package com.jalnenor.app.views.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.commonlibrary.views.bgabanner.BGABanner;
import com.jalnenor.app.activity.preview.bean.HomeCountDownBean;
import com.jalnenor.app.entity.HomeLoanEntity;
import com.jalnenor.app.entity.Slide;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.HomeLoanViewHelper;
import com.zhiqianba.app.R;

import java.util.Arrays;
import java.util.List;

public class HomeSectionHelper {
    public static void loadHomeLoan(final LinearLayout parent, final HomeCountDownBean counter) {
        // The request carries the current time in whole seconds, e.g. 1234567 ms becomes "1234".
        // Tabs are built only when the response has at least one product, so a null or empty list
        // leaves the layout as it was.
        HttpApi.queryTopWoolen(parent.getContext(), String.valueOf(System.currentTimeMillis() / 1000), new SimpleCallback<HomeLoanEntity>() {
            @SuppressLint("NewApi")
            public void onResult(Context context, HomeLoanEntity resp) {
                if (resp != null && resp.zoneProductList != null && resp.zoneProductList.size() > 0) {
                    HomeLoanViewHelper viewHelper = new HomeLoanViewHelper(context);
                    viewHelper.fillTopTabs(context, parent, resp.zoneProductList, counter);
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onSucceed(Context context, HomeLoanEntity data) {
                // Success is routed through onResult so the null and empty checks apply to every
                // delivered response.
                onResult(context, data);
            }
        });
    }

    /**
     * 配置广告栏
     */
    public static void setupBanner(BGABanner banner) {
        final Context _context = banner.getContext();
        // Height follows width at a fixed 257:751 ratio, truncated to int. For example, a
        // 1080-pixel-wide screen gives 1080 * 257 / 751 = 369.6, so the banner is 369 pixels high.
        int bannerHeight = (int) (AppConfig.screenWidth * 257f / 751);
        banner.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenWidth, bannerHeight));
        // A click needs AppConfig.UserInfo.isLogin; otherwise the login screen opens. Opening the
        // URL and sending the tracker event are separate checks, so a slide with a bannerId but no
        // URL is still tracked.
        banner.setDelegate(new BGABanner.Delegate<ImageView, Slide>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, final Slide model, int position) {
                if (AppConfig.UserInfo.isLogin) {
                    if (!TextUtils.isEmpty(model.url)) {
                        Analytics.EventTracker.trackBannerClick(_context, position);
                        Bundle _bundle = new Bundle();
                        _bundle.putString("areaId", "4");
                        _bundle.putString("pageId", model.bannerId);
                        AppUtils.openUrlWithBundle(_context, model.url, _bundle);
                    }
                    if (!TextUtils.isEmpty(model.bannerId)) {
                        TrackerEntity trackerEntity = TrackerUtils.createEntity(_context,
                                "app://index.example");
                        trackerEntity.areaId = "1";
                        trackerEntity.pageId = model.bannerId;
                        TrackerUtils.track(_context, trackerEntity);
                    }
                } else {
                    ViewUtils.toLogin(_context);
                }
            }
        });
    }

    /**
     * 加载广告列表
     */
    public static void loadBanner(final BGABanner banner) {
        // Unlike loadHomeLoan, the timestamp here is sent in milliseconds, turned into a string by
        // concatenation.
        HttpApi.queryBanners(banner.getContext(), System.currentTimeMillis() + "", "1", new SimpleCallback<List<Slide>>() {
            public void onResult(Context context, List<Slide> resp) {
                if (resp != null && resp.size() > 0) {
                    if (banner != null) {
                        // The adapter and data are set only once a non-empty slide list arrives,
                        // so a null or empty response leaves the banner as it was.
                        banner.setAdapter(new BGABanner.Adapter<ImageView, Slide>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, Slide model, int position) {
                                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // FIT_XY stretches each image to the item view, whose size
                                // setupBanner fixed to the screen-width ratio.
                                ImageLoader.load(model.image, itemView, R.drawable.itembg_defalut);
                            }
                        });
                        banner.setData(resp, Arrays.asList("", ""));
                    }
                }
            }

            @Override
            public void onSucceed(Context context, List<Slide> data) {
                onResult(context, data);
            }
        });
    }
}
