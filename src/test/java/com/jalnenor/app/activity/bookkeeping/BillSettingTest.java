/*
 * Checks the bill reminder switch against the checkConfig and updateConfig requests. It also
 * checks that CalendarDates pads each month with neighbouring days to whole weeks starting on
 * Sunday, taking months as zero-based.
 */
package com.jalnenor.app.activity.bookkeeping;

import static com.jalnenor.app.activity.bookkeeping.BookScreens.awaitRequest;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.count;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.open;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.server;
import static com.jalnenor.app.activity.bookkeeping.BookScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.util.CalendarDates;
import com.jalnenor.app.entity.DateInfo;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The reminder setting, and the calendar's month grid. */
@RunWith(RobolectricTestRunner.class)
public class BillSettingTest {
    private static final String CHECK = "/communityCenter/userbill/checkConfig";
    private static final String UPDATE = "/communityCenter/userbill/updateConfig";

    @Test
    public void reminderSwitchShowsAndSavesTheSetting() {
        StandInServer server = server();
        BillSettingActivity activity = open(BillSettingActivity.class);
        Switch remind = (Switch) activity.findViewById(R.id.bill_setting_switch);
        // The switch takes its state from the checkConfig reply, and setting it from the reply
        // sends no updateConfig.
        awaitRequest(server, CHECK, 0);
        assertTrue(TestUtil.idleUntil(remind::isChecked));
        TestUtil.idleFor(50);
        assertEquals(0, count(server, UPDATE));

        // Each tap saves at once, with switchFlag 0 when switched off and 1 when on. The
        // awaitRequest index counts earlier requests to the same path.
        tap(remind);
        assertEquals("0", awaitRequest(server, UPDATE, 0).params.get("switchFlag"));
        tap(remind);
        assertEquals("1", awaitRequest(server, UPDATE, 1).params.get("switchFlag"));

        // With flag 0 in the reply, a newly opened screen shows the switch off.
        server.reply(CHECK, "{\"returnCode\":\"200\",\"data\":{\"flag\":0}}");
        BillSettingActivity off = open(BillSettingActivity.class);
        awaitRequest(server, CHECK, 1);
        TestUtil.idleFor(100);
        assertFalse(((Switch) off.findViewById(R.id.bill_setting_switch)).isChecked());
    }

    @Test
    public void calendarMonthsFillWholeWeeksFromSunday() {
        // March 2018 starts on a Thursday: Feb 25-28, then the 31 days.
        List<DateInfo> march = new CalendarDates(2018).getDates(2);
        // getDates takes a zero-based month, so 2 is March: 4 lead days plus 31 days give 35
        // entries, five weeks.
        assertEquals(35, march.size());
        assertEquals(25, march.get(0).day);
        assertEquals(1, march.get(0).month);
        assertFalse(march.get(0).isCurrentMonth);
        assertEquals(1, march.get(4).day);
        assertTrue(march.get(4).isCurrentMonth);
        assertEquals(31, march.get(34).day);
        // February 2015 starts on a Sunday and has exactly four weeks.
        List<DateInfo> february = new CalendarDates(2015).getDates(1);
        // There are no lead or trailing days, so there are exactly 28 entries.
        assertEquals(28, february.size());
        assertEquals(1, february.get(0).day);
        // December 2018 ends in the first days of January 2019.
        List<DateInfo> december = new CalendarDates(2018).getDates(11);
        // December 2018 starts on a Saturday. 6 lead days and 31 days make 37, and 5 January days
        // fill the six weeks to 42; the last entry carries the next year and month 0.
        assertEquals(42, december.size());
        DateInfo last = december.get(41);
        assertEquals(2019, last.year);
        assertEquals(0, last.month);
        assertEquals(5, last.day);
        assertFalse(last.isCurrentMonth);
    }
}
