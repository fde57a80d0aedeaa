/*
 * Opens the bookkeeping home under Robolectric with a test server that answers the summary, month
 * and all-bills requests, and checks what the header, both bill lists and the pay dialog show.
 * list() finds a bill list by the billType of the BillFragment holding it, because both tabs use
 * the same list view id. Reloads are driven by posting "BillMain" on the default EventBus. The
 * test then waits for each path's request count to rise, so every count must be taken before the
 * post.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.confirmLatestDialog;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.count;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.row;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.server;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.started;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.tap;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.ChartActivity;
import com.jalnenor.app.activity.bookkeeping.fragment.BillFragment;
import com.jalnenor.app.util.EventMessages;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;
import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bookkeeping home: the debt summary, this month's and all bills, paying from the month list. */
@RunWith(RobolectricTestRunner.class)
public class BookHomeTest {
    /**
     * count and awaitRequest compare these paths exactly with the recorded ones.
     */
    private static final String COMMON = "/communityCenter/userbill/commonBill";
    private static final String MONTH = "/communityCenter/userbill/monthBill";
    private static final String TOTAL = "/communityCenter/userbill/totalBill";
    private static final String UPDATE = "/communityCenter/userbill/updateDetail";

    private static RecyclerView list(BookKeepingMainActivity home, String billType) {
        // Only fragments already added are searched, so the all-bills list is found only after its
        // tab has been shown.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillFragment && billType.equals(((BillFragment) fragment).billType)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.cur_month_bill_list_view);
            }
        }
        // Failing with the billType shows which tab is missing instead of a null pointer later.
        throw new AssertionError("no bill list " + billType);
    }

    private static String startedName(BookKeepingMainActivity home) {
        // Takes the next started intent off the list, so each call checks only the screen the tap
        // just before it started.
        return started(home).getComponent().getClassName();
    }

    @Test
    public void homeShowsTheDebtAndOpensItsScreens() {
        StandInServer server = server();
        BookKeepingMainActivity home = open(BookKeepingMainActivity.class);
        // The summary arrives asynchronously, so the test idles until the total shows with two
        // decimals.
        assertTrue(TestUtil.idleUntil(() -> "7350.00".equals(text(home, R.id.tv_debit_total))));
        assertEquals("共3笔", text(home, R.id.tv_debit_count));
        // server() set user id 10086 before the home opened, and the summary request must carry
        // it.
        assertEquals("10086", server.last(COMMON).params.get("userId"));

        tap(home.findViewById(R.id.tv_add_record));
        assertEquals(BookAddProActivity.class.getName(), startedName(home));
        tap(home.findViewById(R.id.tv_calendar));
        assertEquals(BookCalendarActivity.class.getName(), startedName(home));
        tap(home.findViewById(R.id.tv_chart));
        assertEquals(ChartActivity.class.getName(), startedName(home));
        tap(home.findViewById(R.id.iv_setting));
        assertEquals(BillSettingActivity.class.getName(), startedName(home));

        // Scrolled past its place, the tab strip is pinned under the title bar.
        View tabs = home.findViewById(R.id.tab_layout);
        home.onWindowFocusChanged(true);
        // Scrolling to the top of ll_origin moves the tab strip into ll_top; scrolling back to 0
        // returns it.
        home.onScroll(home.findViewById(R.id.ll_origin).getTop());
        assertSame(home.findViewById(R.id.ll_top), tabs.getParent());
        home.onScroll(0);
        assertSame(home.findViewById(R.id.ll_origin), tabs.getParent());

        // "BillMain" (after an add, a payment or a delete) reloads the summary: no debt shows 0.00.
        server.reply(COMMON, "{\"returnCode\":\"200\",\"data\":{\"debitAmount\":\"\",\"debitCount\":\"0\"}}");
        EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
        assertTrue(TestUtil.idleUntil(() -> "0.00".equals(text(home, R.id.tv_debit_total))));
        assertEquals("共0笔", text(home, R.id.tv_debit_count));
    }

    @Test
    public void billListsShowTheirRowsAndReloadOnBillMain() {
        StandInServer server = server();
        BookKeepingMainActivity home = open(BookKeepingMainActivity.class);
        // billType 1 is the month list, 2 the all-bills list.
        RecyclerView month = list(home, "1");
        View unpaid = row(month, 0);
        assertEquals("借呗", text(unpaid, R.id.tv_name));
        assertEquals("未还", text(unpaid, R.id.tv_is_pay));
        assertEquals("1050.00", text(unpaid, R.id.tv_money));
        // The stage shows current period over total, 3/4 here.
        assertEquals("3/4", text(unpaid, R.id.tv_stage));
        assertEquals("2018.03.05", text(unpaid, R.id.tv_date));
        assertEquals("还款日", text(unpaid, R.id.tv_is_over_day));
        View overdue = row(month, 1);
        // An overdue row shows a day count in place of the date and changes the label under it.
        assertEquals("5", text(overdue, R.id.tv_date));
        assertEquals("已逾期(天)", text(overdue, R.id.tv_is_over_day));
        assertEquals("已还", text(row(month, 2), R.id.tv_is_pay));

        tap(unpaid);
        // Tapping a row opens its detail screen with the bill's base id as the billBaseId extra.
        assertEquals("b1", started(home).getStringExtra("billBaseId"));

        // The second tab loads all bills once it is shown.
        assertEquals(0, count(server, TOTAL));
        // The strip's first child holds the tab views, so child 1 is the second tab; tapping it is
        // what triggers the all-bills load.
        tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        RecyclerView total = list(home, "2");
        View bill = row(total, 0);
        assertEquals("4200.00", text(bill, R.id.tv_loan_money));
        assertEquals("2018.01.10", text(bill, R.id.tv_date));

        // Both lists follow "BillMain"; an empty month shows its empty text.
        int months = count(server, MONTH);
        // Counts are taken before the post, so awaitRequest waits for the reload and not the first
        // load.
        int totals = count(server, TOTAL);
        // Only the month path gets an empty list; the all-bills reply stays as it was.
        server.reply(MONTH, "{\"returnCode\":\"200\",\"data\":{\"list\":[]}}");
        EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
        awaitRequest(server, MONTH, months);
        awaitRequest(server, TOTAL, totals);
        // Waits until the reload has emptied the adapter before checking the empty text.
        assertTrue(TestUtil.idleUntil(() -> month.getAdapter().getItemCount() == 0));
        assertEquals("本月暂无待还账单", text((View) month.getParent(), R.id.base_page_text));
    }

    @Test
    public void unpaidMonthRowIsPaidThroughTheDialog() {
        StandInServer server = server();
        BookKeepingMainActivity home = open(BookKeepingMainActivity.class);
        RecyclerView month = list(home, "1");
        // Tapping the pay label of an unpaid row opens the pay dialog.
        tap(row(month, 0).findViewById(R.id.tv_is_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("借呗", text(dialog.findViewById(R.id.book_pay_name)));
        assertEquals("1050.00", text(dialog.findViewById(R.id.book_pay_amount)));
        // The dialog shows the row's current period, 3 of the 3/4 row.
        assertEquals("第3期", text(dialog.findViewById(R.id.book_pay_term)));

        int months = count(server, MONTH);
        confirmLatestDialog(R.id.book_pay_confirm);
        StandInServer.Request pay = awaitRequest(server, UPDATE, 0);
        // billId joins base id and period as b1-3, while billBaseId stays b1; status is sent as 1
        // for the payment.
        assertEquals("b1-3", pay.params.get("billId"));
        assertEquals("b1", pay.params.get("billBaseId"));
        assertEquals("1", pay.params.get("status"));
        // The month list reloads after the payment.
        awaitRequest(server, MONTH, months);

        // A paid row, also one in a recycled holder of an unpaid row, opens no dialog.
        RecyclerView.ViewHolder holder = month.findViewHolderForAdapterPosition(0);
        // Rebinding holder 0 to position 2, a paid row, checks that the click reads the newly
        // bound item rather than the row the holder first showed.
        month.getAdapter().onBindViewHolder(holder, 2);
        tap(holder.itemView.findViewById(R.id.tv_is_pay));
        // The latest dialog is still the pay dialog, no longer showing after confirm, so no new
        // dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
