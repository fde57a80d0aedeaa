/*
 * Checks the three launch lists of the booking screen: products launched on past dates grouped
 * under date headers, and today's and tomorrow's countdown groups. Each test opens the screen,
 * switches tabs by clicking the tab strip, and then waits until the chosen fragment's RecyclerView
 * holds the expected row count. After that the test lays the list out by hand so it can read
 * individual rows. Server replies set inside a test shape the groups and countdowns; the other
 * tests read the server's default data. Rows are inspected through their text views and clicked to
 * check which detail screen, if any, starts.
 */
package com.jalnenor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.preview.PreviewActivity;
import com.jalnenor.app.activity.preview.adapter.LastOnlineAdapter;
import com.jalnenor.app.activity.preview.bean.LastDateBean;
import com.jalnenor.app.activity.preview.fragment.LastOnlineFragment;
import com.jalnenor.app.activity.preview.fragment.TodayOnlineFragment;
import com.jalnenor.app.activity.preview.fragment.TomorrowOnlineFragment;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.util.CustomDialog;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The three launch lists of the booking screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewListsTest {

    private StandInServer server;
    /**
     * Set by open() and read by list() and selectTab(), so open() has to run first in every test.
     */
    private PreviewActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start();
        PreviewScreens.login();
    }

    private void open() {
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Drops intents started while the screen set up, so nextStarted() later returns only what
        // a row click started.
        PreviewScreens.clearStarted();
    }

    /** The list of the page that is a fragment of this class, once it holds count rows. */
    private RecyclerView list(Class<? extends Fragment> page, int count) {
        // A one-element array, because the lambda below cannot assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(TestUtil.idleUntil(() -> {
            // Every poll rescans the fragments; a fragment's view stays null until it is created,
            // so a match may only appear after some idling.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = (RecyclerView) fragment.getView().findViewById(R.id.rv_list);
                }
            }
            // The adapter count is checked as well as the list itself, because rows arrive only
            // after the server reply is applied.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() == count;
        }));
        layout(found[0]);
        return found[0];
    }

    private static void layout(RecyclerView list) {
        // Idles 50 ms for pending work, then gives the list a fixed 720 by 4000 size and lays it
        // out, so RecyclerView binds holders for the rows that row() reads.
        TestUtil.idleFor(50);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so this
        // throws unless layout() ran after the data last changed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void selectTab(int index) {
        // The first child of the tab layout holds the tab views in screen order; the tests use 1
        // for today and 2 for tomorrow.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(index).performClick();
    }

    @Test
    public void lastOnlineGroupsByDateAndRowOpensDetail() {
        open();
        // two dates: 06月12日 with two products, 06月11日 with one
        RecyclerView list = list(LastOnlineFragment.class, 5);
        // The last-online list is requested with queryType 1.
        assertEquals("1", server.last("/loanCenter/loanProduct/npleastlist").params.get("queryType"));
        assertEquals("06月12日", text(row(list, 0), R.id.tv_header));
        assertEquals("安心贷", text(row(list, 2), R.id.tv_name));
        assertEquals("06月11日", text(row(list, 3), R.id.tv_header));
        // Row 4 is the only product under 06月11日, and its id becomes the detail's productId.
        row(list, 4).performClick();
        Intent detail = PreviewScreens.nextStarted();
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("70313", detail.getStringExtra("productId"));
    }

    @Test
    public void lastOnlineAdapterShowsTheDatesAndProductsItIsGiven() {
        open();
        // This adapter is driven through getView rather than the RecyclerView; open() is needed
        // only for the activity that inflates the rows.
        LastOnlineAdapter adapter = new LastOnlineAdapter();
        LastDateBean date = new LastDateBean();
        date.date = "06月12日";
        ProductMsgEntity product = new ProductMsgEntity();
        product.productName = "安心贷";
        // A date bean in the item list renders as a header row with tv_date, and a product entity
        // renders as a row with tv_name.
        adapter.setItems(Arrays.<Object>asList(date, product));
        ViewGroup parent = new FrameLayout(activity);
        assertEquals("06月12日", text(adapter.getView(0, null, parent), R.id.tv_date));
        assertEquals("安心贷", text(adapter.getView(1, null, parent), R.id.tv_name));
    }

    @Test
    public void todayAndTomorrowShowCountdownGroupsAndWaitForTheLaterOne() {
        open();
        selectTab(1);
        // a group online an hour ago and one still counting down, two products each
        RecyclerView today = list(TodayOnlineFragment.class, 8);
        assertEquals("2", server.last("/loanCenter/loanProduct/nplist").params.get("queryType"));
        assertEquals("已上线2家", text(row(today, 0), R.id.tv_num));
        assertEquals("新易贷", text(row(today, 1), R.id.tv_name));
        View later = row(today, 4);
        assertEquals(View.VISIBLE, later.findViewById(R.id.ll_count_down).getVisibility());
        // Runs the due countdown tick so the header shows the remaining time.
        ShadowLooper.idleMainLooper();
        // The parts are separated by four spaces; turning them into colons and keeping seven
        // characters compares hours, minutes and the tens of seconds only, for example 01    29
        // 58 becomes 01:29:5.
        assertEquals("01:29:5", text(later, R.id.tv_count_down).replace("    ", ":").substring(0, 7));
        // Lays the list out again after the tick so row 5's holder is bound and current.
        layout(today);
        // Products of a group that is still counting down show only a mask.
        assertEquals("****", text(row(today, 5), R.id.tv_name));

        row(today, 1).performClick();
        assertEquals("70401", PreviewScreens.nextStarted().getStringExtra("productId"));
        row(today, 5).performClick();
        // A masked row starts nothing and shows a waiting dialog instead.
        assertNull(PreviewScreens.nextStarted());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof CustomDialog && wait.isShowing());

        selectTab(2);
        list(TomorrowOnlineFragment.class, 8);
        // Tomorrow's list is requested with queryType 3, today's with 2.
        assertEquals("3", server.last("/loanCenter/loanProduct/nplist").params.get("queryType"));
        // the rows' icons are the products' images
        assertTrue(TestUtil.idleUntil(() -> server.last("/img/70401.png") != null));
    }

    @Test
    public void groupOpensItsProductsWhenItsCountdownRunsOut() {
        // countDown 2500 is in milliseconds: one group with one product, giving three rows.
        server.reply("/loanCenter/loanProduct/nplist", "{\"returnCode\":\"200\",\"data\":{\"productInfo\":["
                + "{\"countDown\":2500,\"countStr\":\"20:00\",\"list\":[{\"productId\":\"80001\",\"productName\":\"晚场贷\"}]}]}}");
        open();
        selectTab(1);
        RecyclerView today = list(TodayOnlineFragment.class, 3);
        assertEquals("****", text(row(today, 1), R.id.tv_name));
        // The header's launched count stays hidden while the group is counting down.
        assertFalse(row(today, 0).findViewById(R.id.tv_num).isShown());

        // Four seconds pass the 2.5 s countdown, so the group turns online, shows its count and
        // unmasks its product.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        layout(today);
        assertEquals("已上线1家", text(row(today, 0), R.id.tv_num));
        assertEquals("晚场贷", text(row(today, 1), R.id.tv_name));
        row(today, 1).performClick();
        assertEquals("80001", PreviewScreens.nextStarted().getStringExtra("productId"));
    }

    @Test
    public void countdownOfMoreThanADayShowsAllItsHours() {
        // 93600000 ms is 26 hours; after one tick it shows as 25:59:5x, so hours beyond a day are
        // not folded into days.
        server.reply("/loanCenter/loanProduct/nplist", "{\"returnCode\":\"200\",\"data\":{\"productInfo\":["
                + "{\"countDown\":93600000,\"countStr\":\"20:00\",\"list\":[{\"productId\":\"80001\",\"productName\":\"晚场贷\"}]}]}}");
        open();
        selectTab(2);
        RecyclerView tomorrow = list(TomorrowOnlineFragment.class, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("25:59:5", text(row(tomorrow, 0), R.id.tv_count_down).replace("    ", ":").substring(0, 7));
    }

    @Test
    public void onlineGroupWithoutProductsCountsNone() {
        // A negative countDown, a minute in the past, means the group is already online; with no
        // list key it has only the header and one more row, and counts zero.
        server.reply("/loanCenter/loanProduct/nplist", "{\"returnCode\":\"200\",\"data\":{\"productInfo\":["
                + "{\"countDown\":-60000,\"countStr\":\"10:00\"}]}}");
        open();
        selectTab(1);
        RecyclerView today = list(TodayOnlineFragment.class, 2);
        assertEquals("已上线0家", text(row(today, 0), R.id.tv_num));
    }
}
