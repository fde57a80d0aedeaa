/*
 * Shows a dialog of loan products fetched from the server. onCreate sets the layout and calls
 * loadProducts, which stores the response in drainProductList and calls showProducts. showProducts
 * picks one of two panels by status: "0" shows the first product in detail with apply and close
 * buttons, and any other status shows a row for every returned product. Choosing a product opens
 * LoanDetailActivity, records an event and closes this screen shortly after. finish is overridden
 * so that both opening and closing use no transition animation.
 */
package com.jalnenor.app.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.DrainProduct;
import com.jalnenor.app.entity.DrainProductListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.util.EventTracker;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.LogUtil2;
import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

/**
 * 放水产品弹框
 */
public class WaterOfReleaseActivity extends Activity {
    /**
     * Assigned only from the server response; showProducts reads it, so showProducts must not run
     * before the response has been stored.
     */
    public DrainProductListBean drainProductList;

    private void loadProducts() {
        HttpApi.queryExcellentProducts(WaterOfReleaseActivity.this, new SimpleCallback() {
            public void handleSuccess(Context context, DrainProductListBean drainProductListBean) {
                drainProductList = drainProductListBean;
                showProducts();
            }

            @Override
            public void onError(Context context, String error) {
                // When the request fails, the dialog closes and the error is shown as a toast.
                finish();
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object object) {
                // Casts the callback object to DrainProductListBean before handing it on.
                handleSuccess(context, (DrainProductListBean) object);
            }
        });
    }

    /**
     * Both panels live in the same layout. The status decides which panel is visible and how the
     * background container is drawn.
     */
    private void showProducts() {
        RelativeLayout rel_unhaved_drainproduct = (RelativeLayout) findViewById(R.id.rel_unhaved_drainproduct);
        RelativeLayout rel_haved_drainproduct = (RelativeLayout) findViewById(R.id.rel_haved_drainproduct);
        LinearLayout line_dialog_bg = (LinearLayout) findViewById(R.id.line_dialog_bg);
        line_dialog_bg.setVisibility(View.VISIBLE);
        // Status "0" selects the single-product panel, drawn over the image background at full
        // opacity.
        if (drainProductList.status.equals("0")) {
            line_dialog_bg.setBackgroundResource(R.drawable.ic_home_dialog_bg);
            line_dialog_bg.setAlpha(1);
            rel_unhaved_drainproduct.setVisibility(View.GONE);
            rel_haved_drainproduct.setVisibility(View.VISIBLE);
            final CircleImageView image_product_icon = (CircleImageView) findViewById(R.id.image_product_icon);
            TextView text_product_name = (TextView) findViewById(R.id.text_product_name);
            TextView text_passingrate = (TextView) findViewById(R.id.text_passingrate);
            MixtureTextView tv_content = (MixtureTextView) findViewById(R.id.tv_content);
            // Only the first product appears in this panel, and the apply and close buttons are
            // wired only when that product is non-null.
            if (drainProductList.excellentProducts.get(0) != null) {
                final DrainProduct product = drainProductList.excellentProducts.get(0);
                LogUtil2.log(product.productName);
                ImageLoader.load(product.productImg, image_product_icon, R.drawable.itembg_defalut);
                if (!TextUtils.isEmpty(product.productName)) {
                    text_product_name.setText(product.productName);
                }
                if (!TextUtils.isEmpty(product.passingRate)) {
                    // The pass rate is placed inside an HTML font tag so that it shows in a
                    // different color from the prefix text.
                    text_passingrate.setText(Html.fromHtml(String.format("今日通过率提升<font color=\"#14DE6A\">%s", product.passingRate)));
                }
                if (!TextUtils.isEmpty(product.content)) {
                    // The line height of 25 is applied only when there is content to show.
                    tv_content.setmLineHeight(25);
                    tv_content.setText(product.content);
                }
                findViewById(R.id.button_once_apply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoanDetailActivity.start(view.getContext(), product.productId,
                                0, product.productName, product.productImg, product.productUrl, "");
                        EventTracker.trackEvent(view.getContext(), "DRAW_OFF_HOLE_APPLY");

                        // The detail screen is started first, and this screen finishes 100 ms
                        // later through a post on the clicked view.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 100);
                    }
                });
                findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        } else {
            // Any other status shows the list panel over a black background at 0.7 opacity.
            line_dialog_bg.setBackgroundResource(R.color.black);
            line_dialog_bg.setAlpha((float) 0.7);
            rel_unhaved_drainproduct.setVisibility(View.VISIBLE);
            rel_haved_drainproduct.setVisibility(View.GONE);
            final LinearLayout line_old_drain_product = (LinearLayout) findViewById(R.id.line_old_drain_product);
            // Removes rows left by an earlier call, so that showing the list again does not
            // duplicate it.
            line_old_drain_product.removeAllViews();
            LinearLayout line_prompt = (LinearLayout) findViewById(R.id.line_prompt);
            findViewById(R.id.imageButton_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // An empty product list hides both the prompt and the list, leaving the close button
            // visible.
            if (drainProductList.excellentProducts.size() <= 0) {
                line_prompt.setVisibility(View.GONE);
                line_old_drain_product.setVisibility(View.GONE);
            } else {
                line_prompt.setVisibility(View.VISIBLE);
                line_old_drain_product.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object with 60-pixel side margins is shared by every row.
            params.setMargins(60, 0, 60, 0);
            for (int i = 0; i < drainProductList.excellentProducts.size(); i++) {
                final DrainProduct product = drainProductList.excellentProducts.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.pop_add_product_item, null);
                // Each row captures its own product, so tapping a row opens that product's
                // details. The event name recorded here differs from the one used by the
                // single-product apply button.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        EventTracker.trackEvent(view.getContext(), "no_have_draw_off_hole");
                        LoanDetailActivity.start(view.getContext(), product.productId,
                                0, product.productName, product.productImg, product.productUrl, "");
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 100);
                    }
                });
                CircleImageView product_icon = (CircleImageView) view.findViewById(R.id.product_icon);
                ImageLoader.load(product.productImg, product_icon, R.drawable.itembg_defalut);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                if (!TextUtils.isEmpty(product.productName)) {
                    tv_name.setText(product.productName);
                }
                line_old_drain_product.addView(view, params);
            }
        }
    }

    /**
     * Every close path, including the delayed ones, goes through this override, so closing never
     * animates.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed directly after super.onCreate so that the opening transition is suppressed as
        // well.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_water_of_release);
        // The dialog container is made visible only in showProducts, so it becomes visible only
        // once a successful response arrives.
        loadProducts();
    }
}
