/*
 * Exercises BookCalendarActivity: a tab per month, a ViewPager of month grid pages, and a list
 * fragment with the paid and total amounts and the bills of a month or a day. Picking a tab sends
 * getCalendarBill with queryType 1 and the month's first day. Tapping a grid cell sends queryType
 * 2 with that day, and turns the pager when the day lies in another month. Paying a row goes
 * through a confirm dialog and updateDetail, then updates the paid total, the row and the grid
 * marker. Markers are told apart by the drawable resource each cell's background was created from.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.confirmLatestDialog;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.later;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.row;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.server;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.started;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.tap;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.bookkeeping.fragment.CalendarListFragment;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The repayment calendar on bills of March 2018: grid, month and day lists, paying, the detail. */
@RunWith(RobolectricTestRunner.class)
public class BookCalendarTest {
    private static final String CALENDAR = "/communityCenter/userbill/getCalendarBill";
    // March 2018 starts on a Thursday: 4 days of February come first.
    private static final int MARCH_1 = 4;
    /**
     * Both bills are open (status 0), and the totals start at 3150.00 owed and 1500.00 paid.
     * Paying 1050.00 and then 600.00 gives 2550.00 and then 3150.00.
     */
    private static final String TWO_OPEN = "{\"returnCode\":\"200\",\"data\":{\"allMoney\":\"3150.00\",\"payMoney\":\"1500.00\",\"list\":["
            + "{\"billId\":\"b1-3\",\"billBaseId\":\"b1\",\"repaymentDate\":\"1520251200000\",\"platformName\":\"借呗\",\"perAmount\":\"1050.00\",\"status\":0,\"currentPeriods\":3,\"totalPeriods\":4},"
            + "{\"billId\":\"b2-2\",\"billBaseId\":\"b2\",\"repaymentDate\":\"1521115200000\",\"platformName\":\"微粒贷\",\"perAmount\":\"600.00\",\"status\":0,\"currentPeriods\":2,\"totalPeriods\":6}]}}";

    /**
     * Finds a page's grid through the fragment whose index argument equals the page, not through
     * the pager's child order. If several match the last wins; if none matches, pageView stays
     * null and the lookup throws.
     */
    private static View cell(BookCalendarActivity calendar, int page, int position) {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar_vp);
        View pageView = null;
        for (android.support.v4.app.Fragment fragment : calendar.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("index", -1) == page) {
                pageView = fragment.getView();
            }
        }
        RecyclerView grid = (RecyclerView) pageView.findViewById(R.id.calendar_fragment_recycler);
        assertTrue(pager.getChildCount() > 0);
        return row(grid, position);
    }

    /**
     * Returns the drawable resource the cell's background was created from, as Robolectric records
     * it; this tells selected, open-bill and paid days apart.
     */
    private static int marker(View cell) {
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    private static RecyclerView list(BookCalendarActivity calendar) {
        return (RecyclerView) calendar.findViewById(R.id.calendar_list_recycler);
    }

    /** The calendar turned to March 2018, once its month's bills are shown. */
    private static BookCalendarActivity openMarch(StandInServer server) {
        BookCalendarActivity calendar = open(BookCalendarActivity.class);
        TabLayout tabs = (TabLayout) calendar.findViewById(R.id.calendar_tab);
        assertTrue(TestUtil.idleUntil(() -> tabs.getTabCount() == 12));
        // Tab 2 is March, as the twelve tabs start at January. The tab's view is the custom view's
        // parent, so tapping it selects the tab.
        tap((View) tabs.getTabAt(2).getCustomView().getParent());
        awaitRequest(server, CALENDAR, 0);
        // The 1500.00 paid total shows the month reply has been applied.
        assertTrue(TestUtil.idleUntil(() -> "￥1500.00".equals(text(calendar, R.id.b_calendar_repay))));
        return calendar;
    }

    @Test
    public void monthShowsItsBillsInTheGridAndTheList() {
        StandInServer server = server();
        BookCalendarActivity calendar = open(BookCalendarActivity.class);
        TabLayout tabs = (TabLayout) calendar.findViewById(R.id.calendar_tab);
        assertTrue(TestUtil.idleUntil(() -> tabs.getTabCount() == 12));
        assertEquals("3月", text(tabs.getTabAt(2).getCustomView()));

        tap((View) tabs.getTabAt(2).getCustomView().getParent());
        StandInServer.Request month = awaitRequest(server, CALENDAR, 0);
        // A month query uses queryType 1 and the first of the month, without zero padding.
        assertEquals("1", month.params.get("queryType"));
        assertEquals("2018-3-1", month.params.get("date"));
        // The pager follows the tab to page 2.
        assertEquals(2, ((ViewPager) calendar.findViewById(R.id.calendar_vp)).getCurrentItem());
        assertTrue(TestUtil.idleUntil(() -> "￥1500.00".equals(text(calendar, R.id.b_calendar_repay))));
        assertEquals("￥3150.00", text(calendar, R.id.b_calendar_return));
        View first = row(list(calendar), 0);
        assertEquals("03.05", text(first, R.id.b_calendar_item_date));
        assertEquals("借呗", text(first, R.id.b_calendar_item_name));
        assertEquals("3/4", text(first, R.id.b_calendar_item_term));
        assertEquals("还款", text(first, R.id.b_calendar_item_status));
        assertEquals(View.VISIBLE, row(list(calendar), 1).findViewById(R.id.b_calendar_item_limit).getVisibility());
        assertEquals("已还", text(row(list(calendar), 2), R.id.b_calendar_item_status));
        // A paid row, also one in a recycled holder of an open row, opens no pay dialog.
        RecyclerView.ViewHolder holder = list(calendar).findViewHolderForAdapterPosition(0);
        list(calendar).getAdapter().onBindViewHolder(holder, 2);
        tap(holder.itemView.findViewById(R.id.b_calendar_item_status));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // The grid marks the open bill of the 5th and the paid one of the 20th.
        later(500);
        // Cell 0 is February 25th. MARCH_1 + 4 is index 8, the 5th, with an open bill; MARCH_1 +
        // 19 is index 23, the 20th, which is paid.
        assertEquals("25", text(cell(calendar, 2, 0)));
        assertEquals(R.drawable.calendar_item_select_return, marker(cell(calendar, 2, MARCH_1 + 4)));
        assertEquals(R.drawable.calendar_item_select_repay, marker(cell(calendar, 2, MARCH_1 + 19)));

        // A day of the month before pages back and lists that day.
        tap(cell(calendar, 2, 0));
        later(100);
        // A day query uses queryType 2 and the tapped date, and the pager has moved back to page
        // 1.
        StandInServer.Request day = awaitRequest(server, CALENDAR, 1);
        assertEquals("2", day.params.get("queryType"));
        assertEquals("2018-2-25", day.params.get("date"));
        assertEquals(1, ((ViewPager) calendar.findViewById(R.id.calendar_vp)).getCurrentItem());

        // Another year keeps the month.
        tap(calendar.findViewById(R.id.calendar_year));
        PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The third year in the popup is 2020. The new query keeps the shown month (page 1,
        // February) and asks for its first day.
        tap(((ViewGroup) years.getContentView()).getChildAt(2));
        assertEquals("2020年", text(calendar, R.id.calendar_year));
        assertEquals("2020-2-1", awaitRequest(server, CALENDAR, 2).params.get("date"));
    }

    @Test
    public void dayBillsArePaidAndOpenTheirDetail() {
        StandInServer server = server();
        BookCalendarActivity calendar = openMarch(server);
        later(500);

        // Overridden before the day tap so the day list shows both open bills.
        server.reply(CALENDAR, TWO_OPEN);
        tap(cell(calendar, 2, MARCH_1 + 4));
        // The tapped cell now shows the selection marker instead of the open-bill one.
        assertEquals(R.drawable.calendar_item_select, marker(cell(calendar, 2, MARCH_1 + 4)));
        assertEquals("2018-3-5", awaitRequest(server, CALENDAR, 1).params.get("date"));

        tap(row(list(calendar), 0).findViewById(R.id.b_calendar_item_status));
        confirmLatestDialog(R.id.book_pay_confirm);
        // Row 0 is the 1050.00 bill b1-3, so the paid total rises from 1500.00 to 2550.00.
        assertEquals("b1-3", awaitRequest(server, "/communityCenter/userbill/updateDetail", 0).params.get("billId"));
        assertTrue(TestUtil.idleUntil(() -> "￥2550.00".equals(text(calendar, R.id.b_calendar_repay))));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已还", text(row(list(calendar), 0), R.id.b_calendar_item_status));
        // The month's grid learns of it, though the day list holds other objects.
        tap(cell(calendar, 2, MARCH_1 + 5));
        assertEquals(R.drawable.calendar_item_select_repay, marker(cell(calendar, 2, MARCH_1 + 4)));
        // Waits for the query the day-6 tap sent before paying again.
        awaitRequest(server, CALENDAR, 2);

        // A second payment adds to the total the first one left.
        tap(row(list(calendar), 1).findViewById(R.id.b_calendar_item_status));
        // Row 1 is the 600.00 bill, so 2550.00 + 600.00 = 3150.00.
        confirmLatestDialog(R.id.book_pay_confirm);
        assertTrue(TestUtil.idleUntil(() -> "￥3150.00".equals(text(calendar, R.id.b_calendar_repay))));

        // A row opens its bill; a change there reloads the same day.
        tap(row(list(calendar), 1));
        // The row's detail is started with its billBaseId. A RESULT_OK with no data makes the list
        // query the selected day again.
        Intent detail = started(calendar);
        assertEquals("b2", detail.getStringExtra("billBaseId"));
        shadowOf(calendar).receiveResult(detail, Activity.RESULT_OK, null);
        StandInServer.Request reload = awaitRequest(server, CALENDAR, 3);
        assertEquals("2", reload.params.get("queryType"));
        assertEquals("2018-3-6", reload.params.get("date"));
    }

    @Test
    public void anEmptyMonthArrivingAfterTheListIsGoneIsTakenQuietly() {
        StandInServer server = server();
        BookCalendarActivity calendar = openMarch(server);

        CalendarListFragment listPage = (CalendarListFragment) calendar.getSupportFragmentManager().findFragmentById(R.id.calendar_content);
        server.reply(CALENDAR, "{\"returnCode\":\"200\",\"data\":{\"allMoney\":\"0.00\",\"payMoney\":\"0.00\",\"list\":[]}}");
        // Starts a month load, then removes the list fragment at once with commitNow, so the empty
        // reply lands after the fragment is gone. The activity's paid total still becomes 0.00.
        listPage.loadMonth(2018, 4);
        calendar.getSupportFragmentManager().beginTransaction().remove(listPage).commitNow();
        assertTrue(TestUtil.idleUntil(() -> "￥0.00".equals(text(calendar, R.id.b_calendar_repay))));
    }

    @Test
    public void spillOverDaysOfTheFirstPageStillTurnThePage() {
        server();
        BookCalendarActivity calendar = open(BookCalendarActivity.class);
        TabLayout tabs = (TabLayout) calendar.findViewById(R.id.calendar_tab);
        assertTrue(TestUtil.idleUntil(() -> tabs.getTabCount() == 12));
        // Tab 0 puts the pager on page 0, which has no page before it.
        tap((View) tabs.getTabAt(0).getCustomView().getParent());
        later(500);
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar_vp);
        assertEquals(0, pager.getCurrentItem());

        // 31 December 2017 has no page; 1 February 2018 (January 2018 starts on a Monday) has.
        tap(cell(calendar, 0, 0));
        later(100);
        // January 2018 has 1 lead day and 31 days, so index 1 + 31 = 32 is 1 February, which turns
        // the pager to page 1. The earlier tap on a day with no page is only required not to get
        // in the way of this.
        tap(cell(calendar, 0, 1 + 31));
        later(100);
        assertEquals(1, pager.getCurrentItem());
    }
}
