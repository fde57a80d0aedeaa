/*
 * Shows a booking screen with a three-tab pager of fragments, remaining and total place counts,
 * and a booking button. On create the activity binds its views and builds the tabs. It then fires
 * two requests: one fills the counts, the other checks whether the user has already booked.
 * Tapping the button checks calendar permission, directly or through the permission result
 * callback, before a dialog opens. Confirming the dialog submits the booking and adds or deletes a
 * calendar reminder according to the dialog's checkbox. The status check and a successful submit
 * both end in setPreviewed, which locks the button.
 */
package com.jalnenor.app.activity.preview;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.preview.bean.PreviewStatusBean;
import com.jalnenor.app.activity.preview.bean.PreviewTopBean;
import com.jalnenor.app.activity.preview.bean.UpdatePreviewBean;
import com.jalnenor.app.activity.preview.fragment.LastOnlineFragment;
import com.jalnenor.app.activity.preview.fragment.TodayOnlineFragment;
import com.jalnenor.app.activity.preview.fragment.TomorrowOnlineFragment;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.CalendarReminderUtil;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.PrefsUtil;
import com.jalnenor.app.util.ResourceUtil;
import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity   {

    /**
     * These view fields are filled by ButterKnife.bind in initViews and are null before that call
     * and after the binding is cleared.
     */
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPagerEx mViewPager;
    @BindView(R.id.tv_preview)
    TextView mTvPreview;
    @BindView(R.id.tv_minge)
    TextView mTvMinge;
    @BindView(R.id.ll_count)
    LinearLayout mLlCount;
    @BindView(R.id.tv_restNum)
    TextView mTvRestNum;
    @BindView(R.id.tv_totalNum)
    TextView mTvTotalNum;
    /**
     * Tab list handed to TabAdapter; list order is tab order, matching the three labels read from
     * the string array.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    private String [] previewTypes;
    /**
     * Checkbox state for the calendar reminder, reloaded from the saved preference each time the
     * dialog opens and updated by onNotifyChanged, then read when the user confirms.
     */
    private boolean calendarNotify;

    private void initViews(){
        // Must run after setContentView in onCreate, since binding looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitleText("新口子上线预约",18, Typeface.DEFAULT_BOLD);
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        mViewPager.setScrollable(true);
        int screenWidth = ClickUtils.getScreenWidth(this);
        // Three equal tabs span the screen width: if px2dp yields 360, each tab is 120 and the
        // indicator, a fifth of that, is 24.
        int tabWidth = (int) ((ClickUtils.px2dp(this,screenWidth)) / 3.0f);
        mTabLayout.setTabWidth(tabWidth);
        int indicatorWidth = (int) (tabWidth / 5.0f);
        mTabLayout.setIndicatorWidth(indicatorWidth);
        // With three pages, a limit of two on each side keeps every fragment alive whichever tab
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        // The array needs at least three entries, since indices 0 to 2 label the three fragments
        // below.
        previewTypes = ResourceUtil.getStringArray(R.array.preview_type_arrays);
        LastOnlineFragment lastFragment = new LastOnlineFragment();
        TodayOnlineFragment todayFragment = new TodayOnlineFragment();
        TomorrowOnlineFragment tomorowFragment = new TomorrowOnlineFragment();
        pagers.add(new PagerBean(previewTypes[0],lastFragment));
        pagers.add(new PagerBean(previewTypes[1],todayFragment));
        pagers.add(new PagerBean(previewTypes[2], tomorowFragment));
        TabAdapter adapter = new TabAdapter(this, getSupportFragmentManager(), pagers);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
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
        // Both requests start together and can finish in either order; the status reply may hide
        // the count row that the top reply fills.
        loadPreviewTop();/*新口子顶部数据*/
        checkAppointStatus();/*查询新口子预约状态*/

    }

    private void loadPreviewTop() {
        // A null bean leaves the counts as laid out; an error only shows a toast, so the counts
        // stay unset.
        HttpApi.queryPreviewTop(this, new ResponseCallback() {
            public void handleResult(Context context, PreviewTopBean bean) {
                if(null != bean){
                    mTvRestNum.setText(String.valueOf(bean.restNum));
                    mTvTotalNum.setText(String.valueOf(bean.totalNum));
                }
            }

            @Override
            public void onError(Context context, String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object data) {
                handleResult(context, (PreviewTopBean) data);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code passed by checkCalendarPermission; the dialog opens only if both
        // calendar permissions come back granted, and an empty result array from a cancelled
        // request falls to the toast.
        if (requestCode == 101) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showCalendarDialog();
            } else {
                ToastUtils.show("请先获取日历权限");
            }
        }
    }
    /*提交新口子预约状态*/
    private void submitPreview() {
        // Sends the booking with argument 1: resultFlag 1 locks the button, 2 means the booking
        // already exists and only shows a toast, and any other value or a null bean changes
        // nothing.
        HttpApi.checkAppoint(this, 1, new ResponseCallback() {
            public void handleResult(Context context, UpdatePreviewBean bean) {
                if(null != bean){
                    if(1 == bean.resultFlag){
                        setPreviewed();
                    }else if(2 == bean.resultFlag){/*重复预约*/
                        ToastUtils.show("重复预约");
                    }
                }
            }

            @Override
            public void onError(Context context, String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object data) {
                handleResult(context, (UpdatePreviewBean) data);
            }
        });

    }
    /*查询新口子预约状态*/
    private void checkAppointStatus() {
        // Runs on open with argument 2; an appointFlag of 1 means a booking already exists, so the
        // button is locked at once and cannot start another booking.
        HttpApi.checkAppointStatus(this, 2, new ResponseCallback() {
            public void handleResult(Context context, PreviewStatusBean statusBean) {
                if(null != statusBean && 1 == statusBean.appointFlag){
                    setPreviewed();
                }
            }

            @Override
            public void onError(Context context, String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object data) {
                handleResult(context, (PreviewStatusBean) data);
            }
        });
    }
    /*校验权限*/
    private void checkCalendarPermission() {
        // Both permissions are requested together even if only one is missing, which keeps the
        // result array at the length two that onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, READ_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_CALENDAR, WRITE_CALENDAR}, 101);
        } else {
            showCalendarDialog();

        }
    }

    private void showCalendarDialog() {
        // Reloaded on every opening, so a toggle made in a dialog closed without confirming does
        // not carry into the next one.
        calendarNotify = PrefsUtil.getBoolean(this, "CALENDAR_IS_NOTIFY", false);
        DialogUtils.createProductPreviewDialog(this, new DialogUtils.ProductPreviewListener() {
            @Override
            public void onConfirm(final Dialog mDialog) {
              // The booking request goes out first and its reply arrives later through the
              // callback; the reminder is written or removed whatever that reply turns out to be.
              submitPreview();

                // Posting runs the calendar work on a later turn of the main thread, after the
                // dialog is dismissed and the animation dialog is shown. calendarNotify holds the
                // checkbox value, which starts as the saved choice.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (calendarNotify) {
                            // Saving true makes it the starting value next time; the reminder time
                            // is 09:45 on the current date as DateUtils formats and parses it.
                            PrefsUtil.putBoolean(PreviewActivity.this, "CALENDAR_IS_NOTIFY", true);
                            CalendarReminderUtil.addCalendarEvent(PreviewActivity.this, "新口子上线提醒", "贷款管家今日上线‘$当日上线数’家新口子，打开APP优先申请", DateUtils.toMillis(DateUtils.getCurrentDate() + " 09:45:00"));
                        } else {
                            PrefsUtil.putBoolean(PreviewActivity.this, "CALENDAR_IS_NOTIFY", false);
                            // Unchecking removes the reminder matched by the same title used when
                            // adding it.
                            CalendarReminderUtil.deleteCalendarEvent(PreviewActivity.this, "新口子上线提醒");
                        }

                    }
                });
                mDialog.dismiss();
                DialogUtils.createAnimDialog(PreviewActivity.this).show();
            }

            @Override
            public void onNotifyChanged(boolean isChecked) {
                calendarNotify = isChecked;
            }
        }).show();
    }
    /*已预约的button*/
    private void setPreviewed(){
        // Can run from both the status check and a successful submit; each step sets a fixed
        // state, so a second call changes nothing more. Making the view unclickable stops further
        // taps reaching onViewClicked, and hiding the count row removes the place numbers.
        mTvPreview.setText("已预约");
        mTvPreview.setTextColor(Color.parseColor("#B2B2B2"));
        mTvPreview.setBackground(getResources().getDrawable(R.drawable.now_preview_white_btn_bg));
        mTvPreview.setClickable(false);
        mTvMinge.setVisibility(View.GONE);
        mLlCount.setVisibility(View.GONE);
    }

    @Override
    protected void setTitleBackground() {
        // Paints the status bar with the same gradient as the title bar so the two read as one
        // strip.
        StatusBarUtils.setStatusBarBackground(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews binds and configures the views.
        setContentView(R.layout.activity_preview_layout);
        initViews();
    }

    @OnClick({R.id.tv_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_preview:
                // The booking flow starts with the permission check; the dialog opens from there
                // or from the permission result.
                checkCalendarPermission();
                break;
        }
    }
}
