/*
 * Checks BookProDetailActivity for bill b1, which the default replies give four periods totalling
 * 4200.00, with the first two paid. It also checks the edit form the detail opens. Paying a period
 * taps its status, confirms the dialog and sends updateDetail with that period's billId. The
 * screen then updates the paid and remaining totals and the row, and sets RESULT_OK. The remark
 * dialog, the delete confirmation and the edit form each send their own request, and the form also
 * finishes with RESULT_OK.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.confirmLatestDialog;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.row;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.server;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.started;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.tap;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.widget.TextLeftRightView;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A bill's detail: totals, periods paid in order, remark, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    private static final String UPDATE = "/communityCenter/userbill/updateDetail";

    /**
     * Waits until the title from the detail reply is shown.
     */
    private static BookProDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookProDetailActivity.class)
                .putExtra("billBaseId", "b1");
        BookProDetailActivity detail = open(BookProDetailActivity.class, intent);
        assertTrue(TestUtil.idleUntil(() -> "借呗".equals(text(detail, R.id.b_pro_detail_title))));
        return detail;
    }

    /**
     * paymentsBefore is the number of updateDetail requests already sent, so it is the index of
     * the one this payment makes. The dialog names the bill before it is confirmed.
     */
    private static void pay(StandInServer server, RecyclerView list, int position, int paymentsBefore) {
        tap(row(list, position).findViewById(R.id.bp_detail_item_status));
        assertEquals("借呗", text(ShadowDialog.getLatestDialog().findViewById(R.id.book_pay_name)));
        confirmLatestDialog(R.id.book_pay_confirm);
        awaitRequest(server, UPDATE, paymentsBefore);
    }

    @Test
    public void periodsArePaidInOrderAndTheTotalsFollow() {
        StandInServer server = server();
        BookProDetailActivity detail = openDetail();
        // The default totals are 4200.00 owed, 2100.00 paid and 2100.00 left; periods 1 and 2 are
        // paid and period 3 is open.
        assertEquals("4200.00", text(detail, R.id.b_pro_detail_amount));
        assertEquals("2100.00", text(detail, R.id.b_pro_detail_amount_repay));
        assertEquals("2100.00", text(detail, R.id.b_pro_detail_amount_return));
        assertEquals("工资卡还", text(detail, R.id.b_pro_detail_desc));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.b_pro_detail_recycler);
        assertEquals("2018.01.10", text(row(list, 0), R.id.bp_detail_item_date));
        assertEquals("1/4", text(row(list, 0), R.id.bp_detail_item_term));
        assertEquals("已还", text(row(list, 0), R.id.bp_detail_item_status));
        assertEquals("还款", text(row(list, 2), R.id.bp_detail_item_status));

        // The 4th period can't be paid while the 3rd is open.
        tap(row(list, 3).findViewById(R.id.bp_detail_item_status));
        assertEquals("请先还清之前的账单", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Period 3 is b1-3, so paid rises by 2100.00 + 1050.00 to 3150.00 and what is left drops
        // to 1050.00.
        pay(server, list, 2, 0);
        assertEquals("b1-3", server.last(UPDATE).params.get("billId"));
        assertTrue(TestUtil.idleUntil(() -> "3150.00".equals(text(detail, R.id.b_pro_detail_amount_repay))));
        assertEquals("1050.00", text(detail, R.id.b_pro_detail_amount_return));
        assertEquals("已还", text(row(list, 2), R.id.bp_detail_item_status));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Paying sets RESULT_OK while the screen stays open.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Editing stays available while a period is still open.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.b_pro_detail_edit).getVisibility());

        // A second payment adds to the totals the first one left.
        pay(server, list, 3, 1);
        // Period 4 raises paid to 4200.00 and leaves 0.00.
        assertTrue(TestUtil.idleUntil(() -> "4200.00".equals(text(detail, R.id.b_pro_detail_amount_repay))));
        assertEquals("0.00", text(detail, R.id.b_pro_detail_amount_return));
        // Nothing left to pay: no more editing.
        assertEquals(View.GONE, detail.findViewById(R.id.b_pro_detail_edit).getVisibility());
    }

    @Test
    public void remarkIsEditedAndTheBillDeleted() {
        StandInServer server = server();
        BookProDetailActivity detail = openDetail();
        // Tapping the remark opens a dialog prefilled with the current remark.
        tap(detail.findViewById(R.id.b_pro_detail_desc));
        Dialog desc = ShadowDialog.getLatestDialog();
        EditText remark = (EditText) desc.findViewById(R.id.book_desc_edit);
        assertEquals("工资卡还", remark.getText().toString());
        // The spaces around the remark are trimmed before it is sent and shown.
        remark.setText(" 提前还款 ");
        tap(desc.findViewById(R.id.book_desc_save));
        StandInServer.Request update = awaitRequest(server, UPDATE, 0);
        assertEquals("提前还款", update.params.get("remark"));
        assertEquals("b1", update.params.get("billBaseId"));
        assertEquals("2", update.params.get("billType"));
        assertTrue(TestUtil.idleUntil(() -> "提前还款".equals(text(detail, R.id.b_pro_detail_desc))));

        // Delete asks first. Confirming sends deleteDetail, after which the screen finishes with a
        // toast and RESULT_OK.
        tap(detail.findViewById(R.id.b_pro_detail_del));
        assertEquals("确定删除该账单吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title)));
        confirmLatestDialog(R.id.confirm_ok);
        assertEquals("b1", awaitRequest(server, "/communityCenter/userbill/deleteDetail", 0).params.get("billBaseId"));
        assertTrue(TestUtil.idleUntil(detail::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void editOpensTheFirstPeriodInItsForm() {
        StandInServer server = server();
        BookProDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.b_pro_detail_edit));
        // Edit starts the form with the first period's BookProInfo, b1-1.
        Intent intent = started(detail);
        BookProInfo info = (BookProInfo) intent.getSerializableExtra("info");
        assertEquals("b1-1", info.billId);
        assertEquals("借呗", info.name);

        BookEditProActivity edit = open(BookEditProActivity.class, intent);
        // The form shows 4 periods, period 1, and day 10 of each month.
        assertEquals("4期", ((TextLeftRightView) edit.findViewById(R.id.stage_pro_total)).getRightText());
        assertEquals("1期", ((TextLeftRightView) edit.findViewById(R.id.stage_pro_current)).getRightText());
        assertEquals("每月10日", ((TextLeftRightView) edit.findViewById(R.id.stage_pro_date)).getRightText());
        tap(edit.findViewById(R.id.stage_pro_save));
        // Saving sends updateDetailInfo with the due day as repayDay, then finishes with
        // RESULT_OK.
        StandInServer.Request save = awaitRequest(server, "/communityCenter/userbill/updateDetailInfo", 0);
        assertEquals("b1", save.params.get("billBaseId"));
        assertEquals("10", save.params.get("repayDay"));
        assertTrue(TestUtil.idleUntil(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A bill due on the 31st opens on the last day the form offers.
        info.date = "1517400000000";
        edit = open(BookEditProActivity.class, new Intent(intent).putExtra("info", info));
        // The day is capped at 28, and the form opens normally rather than finishing.
        assertEquals("每月28日", ((TextLeftRightView) edit.findViewById(R.id.stage_pro_date)).getRightText());
        assertFalse(edit.isFinishing());
    }
}
