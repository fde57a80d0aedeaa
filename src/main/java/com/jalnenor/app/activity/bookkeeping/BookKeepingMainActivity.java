/*
 * Main bookkeeping screen: two BillFragment tabs (billType "1" and "2") in a pager, a debit total
 * and count from HttpApi.queryCommonBill, and buttons that open the add-record, calendar, chart
 * and settings screens. It registers with EventBus at start, unregisters in onDestroy, and reloads
 * the summary on a "BillMain" event. As the scroll view moves, onScroll moves the tab strip
 * between an in-content container and a pinned top container and recolours the title bar, using
 * thresholds measured in onWindowFocusChanged.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.ChartActivity;
import com.jalnenor.app.activity.bookkeeping.bean.CommonBillBean;
import com.jalnenor.app.activity.bookkeeping.fragment.BillFragment;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.ResourceUtil;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.jalnenor.app.widget.CustomViewPager;
import com.jalnenor.app.widget.HoverScrollView;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookKeepingMainActivity extends BaseActivity implements HoverScrollView.OnScrollListener {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_chart)
    TextView mTvChart;
    @BindView(R.id.tv_debit_total)
    TextView tvDebitTotal;
    @BindView(R.id.tv_debit_count)
    TextView tvDebitCount;
    @BindView(R.id.hover_scroll)
    HoverScrollView mHoverScrollView;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.ll_origin)
    LinearLayout mLlOrigin;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.rv_title)
    RelativeLayout mRvTitle;
    @BindView(R.id.line_view)
    View mLineView;

    /**
     * Scroll thresholds; both stay 0 until the window gains focus, so any scroll before then
     * counts as past both.
     */
    private int originTop;
    private int centerTop;
    /**
     * Subtracted from both thresholds, so each switch happens when its section is 50dp below the
     * top.
     */
    private int headerOffset;
    private List<PagerBean> pagerBeans = new ArrayList<>();

    private void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mViewPager.setScrollable(true);

        // Screen width in dp, halved for two tabs: 1080px at 3x density is 360dp, giving tabs of
        // 180 and an indicator of 36.
        int tabWidth = (int) (ClickUtils.pxToDp(this, ClickUtils.getScreenWidth(this)) / 2f);
        headerOffset = ClickUtils.dpToPx(this, 50f);
        mTabLayout.setTabWidth(tabWidth);
        mTabLayout.setIndicatorWidth((int) (tabWidth / 5f));
        mViewPager.setOffscreenPageLimit(2);

        // createFromAsset throws if this font is missing from assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
        tvDebitTotal.setTypeface(typeFace);

        // fragment
        String[] titleArray = ResourceUtil.getStringArray(R.array.bill_arrays);
        BillFragment fragment1 = new BillFragment();
        Bundle bundle1 = new Bundle();
        // Each fragment receives its bill type as the string argument billType.
        bundle1.putString("billType", "1");
        fragment1.setArguments(bundle1);

        BillFragment fragment2 = new BillFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("billType", "2");
        fragment2.setArguments(bundle2);

        pagerBeans.add(new PagerBean(titleArray[0], fragment1));
        pagerBeans.add(new PagerBean(titleArray[1], fragment2));

        TabAdapter tabAdapter = new TabAdapter(this, getSupportFragmentManager() ,pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mHoverScrollView.setOnScrollListener(this);

        // The summary is requested once here and again on each "BillMain" event.
        loadBillSummary();
    }

    private void setupPlaceholder() {

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTranslucent(this, 0, null);
    }

    @Override
    public void onScroll(int y) {
        // The parent checks make the remove and add happen once per crossing, not on every scroll
        // event.
        if (y >= originTop) {
            if (mTabLayout.getParent() != mLlTop) {
                mLlOrigin.removeView(mTabLayout);
                mLlTop.addView(mTabLayout);
                mLineView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTabLayout.getParent() != mLlOrigin) {
                mLlTop.removeView(mTabLayout);
                mLlOrigin.addView(mTabLayout);
                mLineView.setVisibility(View.GONE);
                StatusBarUtils.setColor(this, Color.RED);
            }
        }
        // Past centerTop the title bar and status bar turn solid #FF8200; below it setStatusBar
        // restores the translucent bar and the title turns transparent, on every scroll event.
        if (y >= centerTop) {
            StatusBarUtils.setColorWithAlpha(this, Color.parseColor("#FF8200"), 0);
            mRvTitle.setBackgroundColor(Color.parseColor("#FF8200"));
        } else {
            setStatusBar();
            mRvTitle.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
    }

    /**
     * 查询账目汇总数据
     */
    public void loadBillSummary() {
        HttpApi.queryCommonBill(this, new ResponseCallback() {
            // Not part of the callback interface; it is reached only through onSucceed. An empty
            // debitAmount shows as 0.00 and the count shows as 共N笔.
            public void onBillLoaded(Context context, CommonBillBean response) {
                if (response != null) {
                    if (TextUtils.isEmpty(response.debitAmount)) {
                        ViewUtils.setText(tvDebitTotal, "0.00");
                    } else {
                        ViewUtils.setText(tvDebitTotal, response.debitAmount);
                    }
                    ViewUtils.setText(tvDebitCount,
                            "共" + response.debitCount + "笔");
                }
            }

            @Override
            public void onError(Context context, String errMessage) {
                ToastUtils.show(errMessage);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object object) {
                // The result must be a CommonBillBean; any other type makes this cast throw
                // ClassCastException.
                onBillLoaded(context, (CommonBillBean) object);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_keeping_main);
        initViews();
        setupPlaceholder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under EventBus's naming rule, a method named onEventMainThread receives events on the main
     * thread; getTag() must not be null, or equals throws.
     */
    public void onEventMainThread(EventMessages.MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getTag().equals("BillMain")) {
            loadBillSummary();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_add_record, R.id.tv_calendar, R.id.tv_chart, R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Each button first checks isFastClick, so a tap right after another is dropped.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_add_record: // 添加账目
                if (!ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, BookAddProActivity.class));
                }
                break;
            case R.id.tv_calendar: // 日历
                if (!ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, BookCalendarActivity.class));
                }
                break;
            case R.id.tv_chart: // 图表
                if (!ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, ChartActivity.class));
                }
                break;
            case R.id.iv_setting: // 设置
                if (!ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, BillSettingActivity.class));
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured on focus, once layout has given the views their positions, and measured
            // again whenever focus returns.
            originTop = mLlOrigin.getTop() - headerOffset;
            centerTop = mLlCenter.getTop() - headerOffset;
        }
    }
}
