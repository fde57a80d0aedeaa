/*
 * Robolectric tests for the three message screens, run against a fresh server with a logged-in
 * user. Each test opens a screen and waits with TestUtil.idleUntil for the server's data to show.
 * It then taps a row or area and checks two things: the intent the screen started, and the
 * parameters of the last matching request the server recorded.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.open;
import static com.jalnenor.app.activity.usercenter.UserScreens.started;
import static com.jalnenor.app.activity.usercenter.UserScreens.startedClass;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static com.jalnenor.app.activity.usercenter.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages hub, system messages with their detail, and campaign messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // A new server for each test, so server.last only sees this test's requests; login() then
        // saves account 10086 with token tk-10086, which the userId and token assertions below
        // expect.
        server = StandInServer.start();
        login();
    }

    /** Row position of the list (after its header), laid out as the list shows it. */
    private static View row(ListView list, int position) {
        // ListView only creates child views after measure and layout, so without these getChildAt
        // would return null; 1080x1920 EXACTLY gives it a full-screen size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Header views come first among the children, so position 0 is the first data row;
        // getChildAt counts only laid-out children, so this works only for rows that fit on the
        // screen.
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    @Test
    public void hubShowsTheDotAndMarksSystemMessagesRead() {
        MessageNewActivity hub = open(MessageNewActivity.class);
        View dot = hub.findViewById(R.id.tv_system_dot);
        // The dot only becomes visible once the server's reply has been handled, so the test polls
        // rather than checking at once.
        assertTrue(TestUtil.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        tap(hub.findViewById(R.id.ll_sys));
        assertEquals(MessageActivity.class.getName(), startedClass(hub));
        // Opening system messages hides the dot and sends a messageUpdate request, whose debitFlag
        // and userId are checked next.
        assertTrue(TestUtil.idleUntil(() -> dot.getVisibility() == View.GONE));
        StandInServer.Request read = server.last("/communityCenter/message/messageUpdate");
        assertEquals("2", read.params.get("debitFlag"));
        assertEquals("10086", read.params.get("userId"));
    }

    @Test
    public void systemMessageOpensItsDetail() {
        MessageActivity activity = open(MessageActivity.class);
        ListView list = activity.findViewById(R.id.msg_list_view);
        // A count of 3 means the server's list reply is bound to the adapter, which row() needs
        // before it can find row 0.
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 3));
        View first = row(list, 0);
        assertEquals("系统升级通知", ((TextView) first.findViewById(R.id.message_title)).getText().toString());
        tap(first);
        // started() takes the next started intent from the activity's shadow, so this intent is
        // then replayed into MessageDetailActivity to check that the detail reads its title and
        // content from it.
        Intent detail = started(activity);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());

        MessageDetailActivity page = open(MessageDetailActivity.class, detail);
        // trim() makes the check ignore whitespace around the content text.
        assertEquals("系统将于今晚23:00升级维护。", text(page, R.id.tv_content).trim());
        assertEquals("系统升级通知", text(page, R.id.base_title_tv));
    }

    @Test
    public void campaignMessagesListAndOpenTheirPage() {
        AMessageActivity activity = open(AMessageActivity.class);
        ListView list = activity.findViewById(R.id.msg_list_view);
        assertTrue(TestUtil.idleUntil(() -> list.getAdapter().getCount() == 2));
        // The campaign list request carries the token that login() saved.
        assertEquals("tk-10086", server.last("/userCenter/message/list").params.get("token"));
        View first = row(list, 0);
        assertEquals("新用户专享活动", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        tap(first);
        Intent page = started(activity);
        // Campaign rows open in BrowserActivity, not in a native detail screen.
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
    }
}
