/*
 * Exercises tab 0 of MainActivity, the home feed: banner, scrolling tips, zone tabs, partner
 * platforms and the product list. The tests check which requests it sends and which screen each
 * item opens. setUp logs in, waits until the list holds a header and four products, and clears the
 * started intents, so each test sees only what it started itself. Logging out mid-test shows the
 * login screen being opened instead.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.commonlibrary.views.bgabanner.BGABanner;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanProductActivity_2_0;
import com.jalnenor.app.activity.loancenter.fragment.HomeLoanProductFragment;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed (tab 0) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoanFragmentTest {

    private StandInServer server;
    private MainActivity activity;
    private ListView products;

    @Before
    public void setUp() {
        server = StandInServer.start();
        LoanTests.login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        products = (ListView) activity.findViewById(R.id.lv_products);
        // header + the four products of the stand-in's list
        assertTrue(TestUtil.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 5));
        // Intents started while the feed loaded would otherwise be read by the first nextStarted
        // call.
        LoanTests.clearStarted();
    }

    @Test
    public void homeFeedShowsBannerTipsZonesPlatformsAndProducts() {
        LinearLayout zones = (LinearLayout) activity.findViewById(R.id.ll_top_tabs);
        LinearLayout platforms = (LinearLayout) activity.findViewById(R.id.ll_platform);
        ViewSwitcher tips = (ViewSwitcher) activity.findViewById(R.id.view_switcher);
        // Zones, platforms and tips load from separate requests, so the test waits until all three
        // are filled.
        assertTrue(TestUtil.idleUntil(() -> zones.getChildCount() == 5 && platforms.getChildCount() == 4
                && ((TextView) tips.getCurrentView().findViewById(R.id.tv_content)).getText().toString().contains("闪电贷")));
        assertEquals("新口子", ((TextView) zones.getChildAt(0).findViewById(R.id.tv_zone_name)).getText().toString());
        // the new-product countdown follows the four zones
        assertTrue(((TextView) zones.getChildAt(4)).getText().toString().startsWith("01:0"));
        assertEquals("小白卡", ((TextView) platforms.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        ViewPager slides = (ViewPager) ((BGABanner) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        View row = products.getAdapter().getView(2, null, products);
        // The product at adapter row 2 shows the applied label.
        assertEquals("已申请", ((TextView) row.findViewById(R.id.tv_apply)).getText().toString());
        assertEquals("1", server.last("/loanCenter/homePage/banner").params.get("bannerType"));
        assertEquals("2", server.last("/loanCenter/homePage/roll").params.get("messageType"));
        assertEquals("今日推荐", server.last("/loanCenter/loanAllProduct/queryProductByLable").params.get("lableName"));
    }

    @Test
    public void bannerOpensItsUrlOnlyWhenLoggedIn() {
        ViewPager slides = (ViewPager) ((BGABanner) activity.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(TestUtil.idleUntil(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2));
        // The pager's pages get children only after layout, and the test clicks those children.
        LoanTests.layout(slides);
        slides.getChildAt(0).performClick();
        Intent opened = LoanTests.nextStarted();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://api.example/html/activity/b1.html", opened.getStringExtra("url"));

        LoanTests.logout();
        slides.getChildAt(0).performClick();
        // The same banner click with no token opens the login screen instead of the URL.
        assertEquals(LoginPhoneActivity.class.getName(), LoanTests.nextStartedClass());
    }

    @Test
    public void tipProductAndZoneOpenTheirScreens() {
        View switcher = activity.findViewById(R.id.view_switcher);
        assertTrue(TestUtil.idleUntil(() -> switcher.getVisibility() == View.VISIBLE));
        // Click handling drops a tap that follows the previous one too closely, so the recorded
        // tap is cleared first. Later tests do the same before each click.
        TestUtil.forgetLastTap();
        switcher.performClick();
        Intent detail = LoanTests.nextStarted();
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("productId"));

        products.getAdapter().getView(3, null, products).performClick();
        // Adapter row 3 is the third product, after the header.
        assertEquals("p3", LoanTests.nextStarted().getStringExtra("productId"));

        LinearLayout zones = (LinearLayout) activity.findViewById(R.id.ll_top_tabs);
        assertTrue(TestUtil.idleUntil(() -> zones.getChildCount() == 5));
        zones.getChildAt(1).performClick();
        Intent zone = LoanTests.nextStarted();
        assertEquals(LoanProductActivity_2_0.class.getName(), zone.getComponent().getClassName());
        // Child 1 is the second zone; its id and name are passed as extras.
        assertEquals("z2", zone.getStringExtra("zoneId"));
        assertEquals("大额贷", zone.getStringExtra("zoneName"));
    }

    @Test
    public void nextBatchAsksPageTwoOfPlatforms() {
        activity.findViewById(R.id.tv_change).performClick();
        assertTrue(TestUtil.idleUntil(() -> {
            StandInServer.Request last = server.last("/loanCenter/loanAllProduct/queryProductByLable");
            // The "next batch" button asks for page 2 of the labelled products with fourFlag set
            // to 1.
            return "2".equals(last.params.get("pageIndex")) && "1".equals(last.params.get("fourFlag"));
        }));
    }

    @Test
    public void emptyNextPageKeepsTheListAndMoreSwitchesToTheLoanTab() {
        // From here on, every product page comes back empty.
        server.reply("/loanCenter/loanAllProduct/queryProductByLable", "{\"returnCode\":\"200\",\"data\":[]}");
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_ly)).autoLoadmore();
        assertTrue(TestUtil.idleUntil(() -> products.getAdapter().getCount() == 6));
        ListAdapter adapter = products.getAdapter();
        assertEquals(6, adapter.getCount()); // header, the 4 rows kept, footer
        // The footer row at index 5 holds the more button, which switches MainActivity to the loan
        // tab. The fragment is then found under the tag tab1.
        adapter.getView(5, null, products).findViewById(R.id.tv_more).performClick();
        TestUtil.idleFor(200);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab1") instanceof HomeLoanProductFragment);
        assertTrue(activity.findViewById(R.id.main_tab_loan).isSelected());
    }
}
