/*
 * Drives the booking screen end to end against the local test server, which records each request
 * so tests can read its parameters. Each test starts a fresh server and saves a logged-in account
 * before any screen opens, because the booking request must carry that account's id. The first
 * test reaches the screen from the home countdown, books with a calendar reminder and checks the
 * inserted event. The other two tests cover a status that is already booked at open, and a refused
 * calendar permission followed by a repeat booking.
 */
package com.jalnenor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.preview.PreviewActivity;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.PrefsUtil;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new-product booking screen, opened from the home countdown. */
@RunWith(RobolectricTestRunner.class)
public class PreviewBookingTest {

    /**
     * Replaced in every setUp; server.last(path) gives the latest request the app sent to that
     * path, or null, which is why the waits poll it for non-null.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Saves account 10086; the booking request later has to send this as its userId.
        PreviewScreens.login();
    }

    private PreviewActivity open() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The screen asks for the booking status as it opens, so this waits for that request and
        // then idles 200 ms so the reply can reach the views.
        TestUtil.idleUntil(() -> server.last("/loanCenter/loanProduct/npCheckAppoint") != null);
        TestUtil.idleFor(200);
        return activity;
    }

    @Test
    public void homeCountdownOpensBookingWhichBooksAndAddsReminder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout zones = (LinearLayout) home.findViewById(R.id.ll_top_tabs);
        // the new-product countdown follows the four zones of the stand-in's data
        assertTrue(TestUtil.idleUntil(() -> zones.getChildCount() == 5));
        // Drains the intents started while the home screen set up, so the next call returns only
        // the one the countdown click starts.
        PreviewScreens.clearStarted();
        // Index 4 is the fifth child, the countdown that follows the four zones.
        zones.getChildAt(4).performClick();
        Intent started = PreviewScreens.nextStarted();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent the click produced, so the screen gets exactly the extras the home
        // screen passes.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        TextView rest = (TextView) activity.findViewById(R.id.tv_restNum);
        assertTrue(TestUtil.idleUntil(() -> "32".equals(rest.getText().toString())));
        assertEquals("1268", ((TextView) activity.findViewById(R.id.tv_totalNum)).getText().toString());
        // At open the status check goes out with appointType 2; the booking itself later sends 1.
        assertEquals("2", server.last("/loanCenter/loanProduct/npCheckAppoint").params.get("appointType"));

        // Granting both permissions up front skips the permission request, so the click goes
        // straight to the confirm dialog; the third test covers the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver calendar = shadowOf(activity.getContentResolver());
        // The cursor answers moveToFirst with true and getLong with 3 for any column, so the app
        // finds one calendar whose id reads as 3; close does nothing so closing the fake cursor is
        // harmless.
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public long getLong(int column) {
                return 3;
            }

            @Override
            public void close() {
            }
        });
        TextView button = (TextView) activity.findViewById(R.id.tv_preview);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.sw_calendar)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertTrue(TestUtil.idleUntil(() -> "已预约".equals(button.getText().toString())));
        assertFalse(button.isClickable());
        assertEquals("1", server.last("/loanCenter/loanProduct/npCheckAppoint").params.get("appointType"));
        assertEquals("10086", server.last("/loanCenter/loanProduct/npCheckAppoint").params.get("userId"));
        // a 09:45 reminder of today went into the system calendar
        ContentValues event = null;
        // Several inserts can reach the resolver; the loop keeps the last one aimed at the events
        // table.
        for (ShadowContentResolver.InsertStatement insert : calendar.getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                event = insert.getContentValues();
            }
        }
        assertNotNull(event);
        assertEquals("新口子上线提醒", event.getAsString(CalendarContract.Events.TITLE));
        // Both sides come from DateUtils with today's date and 09:45:00, so the expected start
        // uses the same date and time zone handling as the app.
        assertEquals(DateUtils.toMillis(DateUtils.getCurrentDate() + " 09:45:00"),
                (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(PrefsUtil.getBoolean(activity, "CALENDAR_IS_NOTIFY", false));
    }

    @Test
    public void bookedStatusDisablesTheButtonAtOpen() {
        // appointFlag 1 in the status reply means the user has already booked.
        server.reply("/loanCenter/loanProduct/npCheckAppoint", "{\"returnCode\":\"200\",\"data\":{\"appointFlag\":1}}");
        PreviewActivity activity = open();
        TextView button = (TextView) activity.findViewById(R.id.tv_preview);
        assertEquals("已预约", button.getText().toString());
        assertFalse(button.isClickable());
        // The count area is hidden once the product is booked.
        assertFalse(activity.findViewById(R.id.ll_count).isShown());
    }

    @Test
    public void deniedCalendarOrRepeatBookingLeavesTheButtonActive() {
        PreviewActivity activity = open();
        TextView button = (TextView) activity.findViewById(R.id.tv_preview);
        // No permission was granted here, so the click asks for the calendar permissions instead
        // of showing the dialog.
        button.performClick();
        // the system asked for the calendar and the user refused
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The request is recorded but no system dialog runs, so the test delivers the answer
        // itself; one denial out of the two is enough for the toast.
        activity.onRequestPermissionsResult(101,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("请先获取日历权限", ShadowToast.getTextOfLatestToast());

        // the reminder chosen at an earlier booking stays on unless the user turns it off
        PrefsUtil.putBoolean(activity, "CALENDAR_IS_NOTIFY", true);
        // resultFlag 2 in the booking reply is the repeat-booking answer.
        server.reply("/loanCenter/loanProduct/npCheckAppoint", "{\"returnCode\":\"200\",\"data\":{\"resultFlag\":2}}");
        activity.onRequestPermissionsResult(101,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting both permissions brings up the confirm dialog; the switch is left as the dialog
        // sets it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestUtil.idleUntil(() -> "重复预约".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("立即预约", button.getText().toString());
        assertTrue(button.isClickable());
        // No delete statement reached the resolver, so the reminder from the earlier booking was
        // not removed.
        assertTrue(shadowOf(activity.getContentResolver()).getDeleteStatements().isEmpty());
        assertTrue(PrefsUtil.getBoolean(activity, "CALENDAR_IS_NOTIFY", false));
    }
}
