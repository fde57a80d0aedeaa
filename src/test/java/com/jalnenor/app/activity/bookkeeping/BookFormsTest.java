/*
 * Drives the add-bill screen and its platform picker under Robolectric against a test server. It
 * checks that each form refuses to save until its fields are filled, one check at a time, and that
 * a complete form posts one insert request with the expected parameters and then finishes.
 * choosePlatform answers the picker through a faked activity result, and save taps save and reads
 * the latest toast. Each test starts its own server through server(), which also sets the user id,
 * and finds requests by path.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.count;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.pick;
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
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.Platform;
import com.jalnenor.app.widget.TextLeftRightView;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a bill: the one-time and the instalment form, their checks, and the platform picker. */
@RunWith(RobolectricTestRunner.class)
public class BookFormsTest {
    /**
     * count and awaitRequest compare this exactly with each recorded request path, so it must
     * match what the screen sends.
     */
    private static final String INSERT = "/communityCenter/userbill/insertDetailInfo";
    private static final String PLATFORMS = "/communityCenter/userbill/getPlatform";

    /** Taps the name row and answers the platform picker it opens with name. */
    private static void choosePlatform(BookAddProActivity activity, int nameId, String name) {
        // Tapping the name row must start the picker; started() takes that intent off the started
        // list, so a second call would not see it again.
        tap(activity.findViewById(nameId));
        Intent picker = started(activity);
        assertEquals(BookPlatformActivity.class.getName(), picker.getComponent().getClassName());
        Platform platform = new Platform();
        platform.name = name;
        // The picker is answered with RESULT_OK and a Platform under "result", the same key the
        // real picker uses in platformPickerSearchesAndReturnsTheChoice.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", platform));
    }

    /**
     * Reads only the latest toast, so each call in these tests expects a message different from
     * the one before it.
     */
    private static void save(BookAddProActivity activity, int saveId, String toast) {
        tap(activity.findViewById(saveId));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTimeBillIsCheckedAndSaved() {
        StandInServer server = server();
        BookAddProActivity activity = open(BookAddProActivity.class);
        // With nothing filled, the bill name is the first check to fail, so save stops there.
        save(activity, R.id.disposable_pro_save, "请选择账单名称");
        choosePlatform(activity, R.id.disposable_pro_name, "借呗");
        assertEquals("借呗", ((TextLeftRightView) activity.findViewById(R.id.disposable_pro_name)).getRightText());
        ((EditText) activity.findViewById(R.id.disposable_pro_amount)).setText("  ");
        // An amount of only spaces counts as no amount and is refused.
        save(activity, R.id.disposable_pro_save, "请输入金额");
        ((EditText) activity.findViewById(R.id.disposable_pro_amount)).setText("1500");
        save(activity, R.id.disposable_pro_save, "请选择还款日期");

        tap(activity.findViewById(R.id.disposable_pro_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the row shows 2018.03.05,
        // year.month.day with two-digit padding.
        picker.updateDate(2018, 2, 5);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2018.03.05", ((TextLeftRightView) activity.findViewById(R.id.disposable_pro_date)).getRightText());
        // None of the refused saves reached the server; the insert goes out only once every check
        // passes.
        assertEquals(0, count(server, INSERT));

        tap(activity.findViewById(R.id.disposable_pro_save));
        StandInServer.Request insert = awaitRequest(server, INSERT, 0);
        // The one-time form sends billType 1, the instalment form 2, and the date goes out in the
        // same text the row shows.
        assertEquals("1", insert.params.get("billType"));
        assertEquals("借呗", insert.params.get("platformName"));
        assertEquals("1500", insert.params.get("perAmount"));
        assertEquals("2018.03.05", insert.params.get("repayDateStr"));
        // The screen finishes only after the server answers, so the test idles until isFinishing
        // before reading the success toast.
        assertTrue(TestUtil.idleUntil(activity::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instalmentBillKeepsTheCurrentPeriodWithinTheTotal() {
        StandInServer server = server();
        BookAddProActivity activity = open(BookAddProActivity.class);
        ((TabLayout) activity.findViewById(R.id.add_pro_tab)).getTabAt(1).select();
        // Selecting the tab posts the page switch to the main looper; idling runs it so the
        // instalment views are in place before they are tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        choosePlatform(activity, R.id.stage_pro_name, "微粒贷");
        ((EditText) activity.findViewById(R.id.stage_pro_amount)).setText("600");
        // Name and amount are set, so the first failing check is the total number of periods.
        save(activity, R.id.stage_pro_save, "请选择总期数");

        tap(activity.findViewById(R.id.stage_pro_total));
        // List positions are zero-based: position 3 picks 4 periods, sent later as totalPeriods 4.
        pick(3);
        TextLeftRightView current = (TextLeftRightView) activity.findViewById(R.id.stage_pro_current);
        // A total alone is not enough; save next asks for the current period.
        save(activity, R.id.stage_pro_save, "请选择当前期数");
        tap(current);
        // Position 4 is period 5, above the total of 4, so the choice is refused with a toast and
        // the row stays empty.
        pick(4);
        assertEquals("当前期数不能大于总期数", ShadowToast.getTextOfLatestToast());
        assertEquals("", current.getRightText());
        tap(current);
        // Position 1 is period 2, within the total, so it is kept and shown with its suffix.
        pick(1);
        assertEquals("2期", current.getRightText());
        save(activity, R.id.stage_pro_save, "请选择还款日期");
        tap(activity.findViewById(R.id.stage_pro_date));
        // The day list starts at 1 as well, so position 27 is day 28 of each month, sent as
        // repayDay 28.
        pick(27);
        assertEquals("每月28日", ((TextLeftRightView) activity.findViewById(R.id.stage_pro_date)).getRightText());

        tap(activity.findViewById(R.id.stage_pro_save));
        StandInServer.Request insert = awaitRequest(server, INSERT, 0);
        assertEquals("2", insert.params.get("billType"));
        assertEquals("微粒贷", insert.params.get("platformName"));
        // The chosen values are sent, not the list positions: 4 in total, period 2 now.
        assertEquals("4", insert.params.get("totalPeriods"));
        assertEquals("2", insert.params.get("currentPeriods"));
        assertEquals("28", insert.params.get("repayDay"));
        assertTrue(TestUtil.idleUntil(activity::isFinishing));
    }

    @Test
    public void platformPickerSearchesAndReturnsTheChoice() {
        StandInServer server = server();
        BookPlatformActivity picker = open(BookPlatformActivity.class);
        // Opening the picker loads the full list with an empty productName.
        assertEquals("", awaitRequest(server, PLATFORMS, 0).params.get("productName"));
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.b_platform_recycler);
        assertEquals("微粒贷", text(row(list, 1), R.id.platform_item_name));

        // Typing searches once the input rests for 500 ms.
        ((EditText) picker.findViewById(R.id.b_platform_input)).setText("花");
        // Index 1 waits for a second request to the platform path, so this reads the search rather
        // than the opening load.
        assertEquals("花", awaitRequest(server, PLATFORMS, 1).params.get("productName"));
        // The tapped row of the search result is returned to the caller as a Platform under
        // "result".
        tap(row(list, 2));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("花呗", ((Platform) shadowOf(picker).getResultIntent().getSerializableExtra("result")).name);

        // A typed name that is not in the list is returned as it is; a blank one is not.
        BookPlatformActivity typed = open(BookPlatformActivity.class);
        ((EditText) typed.findViewById(R.id.b_platform_input)).setText("  ");
        tap(typed.findViewById(R.id.b_platform_confirm));
        // A name of only spaces is not accepted, so the screen stays open.
        assertFalse(typed.isFinishing());
        ((EditText) typed.findViewById(R.id.b_platform_input)).setText("新平台");
        tap(typed.findViewById(R.id.b_platform_confirm));
        // A name missing from the list is wrapped in a new Platform and returned as typed.
        assertEquals("新平台", ((Platform) shadowOf(typed).getResultIntent().getSerializableExtra("result")).name);
    }

    @Test
    public void leavingWhileTheBillSavesClosesQuietly() {
        StandInServer server = server();
        // Built through a controller rather than open() so the test can take the screen down to
        // destroy while the insert is still pending.
        ActivityController<BookAddProActivity> screen = Robolectric.buildActivity(BookAddProActivity.class).setup();
        BookAddProActivity activity = screen.get();
        choosePlatform(activity, R.id.disposable_pro_name, "借呗");
        ((EditText) activity.findViewById(R.id.disposable_pro_amount)).setText("1500");
        tap(activity.findViewById(R.id.disposable_pro_date));
        // Confirming the date dialog unchanged keeps its preset day, which is enough to pass the
        // date check.
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // Back is pressed before the reply arrives.
        activity.findViewById(R.id.disposable_pro_save).performClick();
        // The screen is destroyed right after the tap, before the looper has run the server's
        // reply.
        screen.pause().stop().destroy();
        awaitRequest(server, INSERT, 0);
        // Lets the reply land after destroy; the success toast still shows and nothing throws.
        TestUtil.idleFor(200);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instalmentTotalCannotDropBelowTheCurrentPeriod() {
        BookAddProActivity activity = open(BookAddProActivity.class);
        ((TabLayout) activity.findViewById(R.id.add_pro_tab)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextLeftRightView total = (TextLeftRightView) activity.findViewById(R.id.stage_pro_total);
        tap(total);
        // Position 11 is 12 periods; the current period is then set to 10 at position 9.
        pick(11);
        tap(activity.findViewById(R.id.stage_pro_current));
        pick(9);
        tap(total);
        // A total of 5 (position 4) would fall below current period 10, so it is refused and the
        // row keeps 12.
        pick(4);
        assertEquals("当前期数不能大于总期数", ShadowToast.getTextOfLatestToast());
        assertEquals("12期", total.getRightText());
    }
}
