/*
 * Checks shared helpers under Robolectric: decimal-string arithmetic and the 万 counts, date
 * parsing and formatting, null-tolerant view setters and screen launches, the loading dialog's
 * state, a custom view's measurement after re-attachment, row binding in two list adapters, and
 * the page tracker's request. The tests share no fields. Each activity-based test builds its own
 * plain Activity, and the tracker test waits for the server to record its request instead of
 * reading it at once.
 */
package com.jalnenor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.HomeAccountAdapter;
import com.jalnenor.app.adapter.LoanDetailProductAdapter;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.CreditCardBean;
import com.jalnenor.app.entity.DetailListBean;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.jalnenor.app.widget.StarsView;

import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;

import example.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /**
     * NumberUtils works on decimal strings and divide is expected to keep two decimals: 1090 / 3 =
     * 363.333… comes back as "363.33", and 12346 / 10000 = 1.2346 prints as "1.23" with %.2f.
     */
    @Test
    public void numberRulesOfTheCalculatorAndCounts() {
        // CounterActivity: per-period repayment (1000 + 90) / 3.
        assertEquals("363.33", NumberUtils.divide(NumberUtils.add("1000", "90").toString(), "3").toString());
        // Counts of 10000 and up are shown in 万: 12346 likes -> "1.23万".
        assertEquals("1.23", String.format("%.2f", Float.valueOf(NumberUtils.divide("12346", "10000").toString())));
        // ClassifyAdapter: "50000" -> "5万".
        assertEquals("5", NumberUtils.divideWithScale("50000", "10000", 0).toString());
    }

    @Test
    public void dateFormatsMeet() {
        // PreviewActivity's reminder: today at 09:45.
        Calendar expected = Calendar.getInstance();
        // The expected time is built from today's calendar, so the toMillis check holds on any
        // day. Seconds and milliseconds must be zeroed because getInstance carries the current
        // ones.
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 45);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // getCurrentDate must give a date part that toMillis accepts when " HH:mm:ss" is appended.
        assertEquals(expected.getTimeInMillis(), DateUtils.toMillis(DateUtils.getCurrentDate() + " 09:45:00"));
        // Bills keep their dates as epoch milliseconds in text.
        String millis = String.valueOf(expected.getTimeInMillis());
        // formatDate takes epoch milliseconds as text and must agree with format applied to the
        // same Date.
        assertEquals(DateUtils.format(expected.getTime(), "yyyy.MM.dd"), DateUtils.formatDate(millis, "yyyy.MM.dd"));
        assertEquals("09", DateUtils.format(expected.getTimeInMillis(), "HH"));
        // isSameDay compares only the calendar day: 09:00 and 18:00 on one date match, while the
        // same hour on the next day does not.
        assertTrue(TimeUtil.isSameDay("2018-05-01 09:00:00", "2018-05-01 18:00:00"));
        assertFalse(TimeUtil.isSameDay("2018-05-01 09:00:00", "2018-05-02 09:00:00"));
        assertEquals("2018-05-01 09:00", TimeUtil.toDisplayText("2018-05-01 09:00:00", false));
        // toDisplayText accepts both "yyyy-MM-dd HH:mm:ss" text, shown without seconds, and
        // millisecond text; a time equal to now shows as 刚刚.
        assertEquals("刚刚", TimeUtil.toDisplayText(String.valueOf(System.currentTimeMillis()), false));
    }

    @Test
    public void viewHelpersTakeNullAndOpenScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        // A null text must leave the view with an empty string rather than fail.
        ViewUtils.setText(text, null);
        assertEquals("", text.getText().toString());
        ImageView image = new ImageView(activity);
        // A null address with null arguments must not throw, and an empty address must still put
        // the placeholder drawable on the view.
        ImageLoader.loadImage(null, image, null);
        ImageLoader.load("", image, R.drawable.imgbg_defalut);
        assertNotNull(image.getDrawable());

        // Robolectric records started intents, and getNextStartedActivity pops the newest one.
        ViewUtils.startLogin(activity);
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // openUrl opens the in-app BrowserActivity and passes the address unchanged in the "url"
        // extra.
        AppUtils.openUrl(activity, "http://api.example/html/page/aboutus.html");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://api.example/html/page/aboutus.html", browser.getStringExtra("url"));

        // LoadingDialogUtil is driven only through static methods, so isLoading must follow
        // showLoading and dismissLoading with no instance held by the caller.
        LoadingDialogUtil.showLoading(activity, "正在发送...");
        assertTrue(LoadingDialogUtil.isLoading());
        LoadingDialogUtil.dismissLoading();
        assertFalse(LoadingDialogUtil.isLoading());
    }

    @Test
    public void starsKeepTheirSizeWhenTheirRowComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        StarsView stars = new StarsView(activity);
        row.addView(stars);
        row.removeView(stars);
        row.addView(stars);
        // After the second addView an unspecified measure must still give a positive size, so
        // detaching and re-attaching must not zero the stars.
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(stars.getMeasuredWidth() > 0 && stars.getMeasuredHeight() > 0);
    }

    @Test
    public void listAdapterRowsReachBothSubclassHooks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // HomeAccountAdapter fills rows in convert(BaseViewHolder2, ...).
        HomeAccountAdapter cards = new HomeAccountAdapter(activity);
        CreditCardBean card = new CreditCardBean();
        card.productName = "白金卡";
        cards.setItems(Collections.singletonList(card));
        // A null convertView makes the adapter inflate a new row and fill it through the subclass
        // hook.
        View cardRow = cards.getView(0, null, parent);
        assertEquals("白金卡", ((TextView) cardRow.findViewById(R.id.tv_name)).getText().toString());
        // LoanDetailProductAdapter fills rows in bindItem(ListViewHolder, ...); recycled rows too.
        LoanDetailProductAdapter products = new LoanDetailProductAdapter(activity);
        DetailListBean first = new DetailListBean();
        first.productName = "闪电贷";
        DetailListBean second = new DetailListBean();
        second.productName = "小白卡";
        products.setItems(Arrays.asList(first, second));
        View row = products.getView(0, null, parent);
        assertEquals("闪电贷", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Passing the first row back as convertView must return that same View, rebound so its
        // name changes from 闪电贷 to 小白卡.
        assertEquals(row, products.getView(1, row, parent));
        assertEquals("小白卡", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void pageTrackerReachesTheStatisticsServer() {
        StandInServer server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PagerBean> pages = new ArrayList<>();
        pages.add(new PagerBean("全部", null));
        // The community pager tracks each page it creates.
        new TabAdapter(activity, null, pages).getItem(0);
        String path = "/gjapiCenter/account/tracker/saveStatTrackerInfo";
        // The request arrives only after the main looper runs, so the test idles until the server
        // has one for this path.
        assertTrue(TestUtil.idleUntil(() -> server.last(path) != null));
        StandInServer.Request request = server.last(path);
        assertEquals("3", request.params.get("areaId"));
        assertEquals("A", request.params.get("plt"));
        assertEquals("app://shequ.example", request.params.get("url"));
        // A guest is counted under one GUID per install.
        assertEquals(36, request.params.get("uid").length());
        // 36 characters is the hyphenated UUID text form (32 hex digits and four hyphens);
        // createEntity, given any page name, must reuse the same uid.
        assertEquals(request.params.get("uid"), TrackerUtils.createEntity(activity, "x").guid);
    }
}
