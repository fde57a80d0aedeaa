/*
 * Exercises the product list in two hosts: the loan tab of MainActivity opened with index 1, and
 * LoanProductActivity_2_0 opened for a zone. Each test reads the list through its ListView
 * adapter, whose count includes header views, and checks the request parameters the server
 * recorded. server.reply swaps in a canned body, such as an empty second page or a recommendation
 * with a decimal maximum, before the screen asks. Paging is driven by
 * SmartRefreshLayout.autoLoadmore; the test then waits for a page 2 request and idles briefly so
 * the reply can be applied.
 */
package com.jalnenor.app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanProductActivity_2_0;
import com.jalnenor.app.activity.loancenter.LoanSearchActivity;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The loan list tab and the filtered product list, with their paging. */
@RunWith(RobolectricTestRunner.class)
public class LoanProductListTest {

    /**
     * Page 2 of 2 with no items, used to check that loading more keeps the rows already shown.
     */
    private static final String EMPTY_PAGE = "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"2\",\"totalPage\":\"2\",\"list\":[]}}";

    /**
     * A recommendation card and one row whose loanRangeMax has a fractional part, so the shown
     * maximum must read 5000.50 and not a rounded whole number.
     */
    private static final String DECIMAL_RECOMMENDATION = "{\"returnCode\":\"200\",\"data\":{\"currentPage\":\"1\",\"totalPage\":\"1\","
            + "\"recommendProductInfo\":{\"productId\":\"p1\",\"productName\":\"闪电贷\",\"loanRangeMax\":\"5000.50\",\"applyNum\":\"25000\"},"
            + "\"recommendInfo\":{\"nickName\":\"小王\",\"feedbackReason\":\"放款很快\"},"
            + "\"list\":[{\"productId\":\"p1\",\"productName\":\"闪电贷\",\"loanRangeMax\":\"5000.50\"}]}}";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        LoanTests.login();
    }

    @Test
    public void loanTabPagesKeepsRowsOnAnEmptyPageAndOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", "1")).setup().get();
        ListView list = (ListView) main.findViewById(R.id.product_list_view);
        // tip header + recommendation card + 3 rows
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 5));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlCardRoot).getVisibility());
        assertEquals("2万人", ((TextView) main.findViewById(R.id.yishenqing)).getText().toString());
        // The loan tab asks for the list with flag 2.
        assertEquals("2", server.last("/loanCenter/productloan/list").params.get("flag"));
        // the sort/filter row of LoanProductActivity_2_0 has no use on this tab
        assertEquals(View.GONE, main.findViewById(R.id.layout_sort).getVisibility());
        // the spacer over the list is status-bar high, not screen high
        assertTrue(main.findViewById(R.id.view).getLayoutParams().height < 200);

        server.reply("/loanCenter/productloan/list", EMPTY_PAGE);
        ((SmartRefreshLayout) main.findViewById(R.id.ptr_refresh)).autoLoadmore();
        assertTrue(TestUtil.idleUntil(() -> "2".equals(server.last("/loanCenter/productloan/list").params.get("page"))));
        // Gives the empty reply time to be applied before counting; the wait above passes as soon
        // as the request is sent.
        TestUtil.idleFor(300);
        // The wrapped adapter, without headers, still holds the three rows after an empty page 2,
        // so an empty page does not clear the list.
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        LoanTests.clearStarted();
        // clickBound re-enables the debounced ButterKnife click before tapping search.
        LoanTests.clickBound(main.findViewById(R.id.tv_search));
        assertEquals(LoanSearchActivity.class.getName(), LoanTests.nextStartedClass());
    }

    @Test
    public void filterPopupPicksATagAndReloadsWithIt() {
        // the eight ids of its @OnClick keep their values
        assertEquals(2131756120, R.id.cb_default);
        assertEquals(2131755024, R.id.layout_sort);
        assertEquals(2131756116, R.id.iv_container);
        // Opens the list for zone z2 with flag 2; the zone's name becomes the sort box label.
        Intent zone = new Intent().putExtra("flag", "2").putExtra("zoneId", "z2").putExtra("zoneName", "大额贷");
        LoanProductActivity_2_0 activity = Robolectric.buildActivity(LoanProductActivity_2_0.class, zone).setup().get();
        CheckBox sort = (CheckBox) activity.findViewById(R.id.cb_default);
        // The test treats the sort box becoming enabled as the sign that the first load has been
        // handled.
        assertTrue(TestUtil.idleUntil(() -> sort.isEnabled()));
        assertEquals("大额贷", sort.getText().toString());
        assertEquals("z2", server.last("/loanCenter/productloan/list").params.get("zoneId"));
        ListView list = (ListView) activity.findViewById(R.id.product_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 4)); // 2 headers + 2 grid rows

        LoanTests.clickBound(sort);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView tags = (RecyclerView) popup.getContentView().findViewById(R.id.rv_tags);
        // The popup's RecyclerView makes no children until it is laid out, so the tag at index 1
        // would not exist without this.
        LoanTests.layout(popup.getContentView());
        assertEquals(3, tags.getAdapter().getItemCount());
        tags.getChildAt(1).performClick(); // 放款最快
        assertFalse(popup.isShowing());
        assertEquals("放款最快", sort.getText().toString());
        // Picking a tag reloads with sortNew 1.
        assertTrue(TestUtil.idleUntil(() -> "1".equals(server.last("/loanCenter/productloan/list").params.get("sortNew"))));
        // The reload drops zoneId, so the picked tag replaces the zone filter.
        assertNull(server.last("/loanCenter/productloan/list").params.get("zoneId"));

        server.reply("/loanCenter/productloan/list", EMPTY_PAGE);
        ((SmartRefreshLayout) activity.findViewById(R.id.ptr_refresh)).autoLoadmore();
        assertTrue(TestUtil.idleUntil(() -> "2".equals(server.last("/loanCenter/productloan/list").params.get("page"))));
        TestUtil.idleFor(300);
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()); // 3 products, 2 a row
    }

    @Test
    public void aLoanTabReplyAfterTheScreenIsClosedIsDropped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", "1")).setup();
        ListView list = (ListView) main.get().findViewById(R.id.product_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 5));
        // Counts requests before the refresh, so the wait below sees the reload that the
        // RefreshEvent starts.
        int sent = server.requests().size();
        EventBus.getDefault().post(new RefreshEvent(0)); // as after a comment is posted
        // The screen is destroyed while that reload is still pending.
        main.pause().stop().destroy();
        assertTrue(TestUtil.idleUntil(() -> server.requests().size() > sent));
        TestUtil.idleFor(500);
        // The last list request still asks for page 1, so the reply that arrives after destroy
        // starts no load of a later page.
        assertEquals("1", server.last("/loanCenter/productloan/list").params.get("page"));
    }

    @Test
    public void aRecommendationWithADecimalMaximumIsShownOnBothLists() {
        // Set before either screen is built, so both first loads get the decimal reply.
        server.reply("/loanCenter/productloan/list", DECIMAL_RECOMMENDATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", "1")).setup().get();
        // text returns null until the card's view exists, so the wait retries instead of throwing.
        assertTrue(TestUtil.idleUntil(() -> "5000.50元".equals(text(main.findViewById(R.id.zuigaokedai)))));

        Intent zone = new Intent().putExtra("flag", "2").putExtra("zoneId", "z2").putExtra("zoneName", "大额贷");
        LoanProductActivity_2_0 activity = Robolectric.buildActivity(LoanProductActivity_2_0.class, zone).setup().get();
        assertTrue(TestUtil.idleUntil(() -> "5000.50元".equals(text(activity.findViewById(R.id.zuigaokedai)))));
    }

    /** The card's header is in the list only once the list has laid it out. */
    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
