/*
 * Checks the push path: client registration, delivery of SDK messages to the app's intent service,
 * and the routing of message targets to screens. The deliver helper clears started services, hands
 * a payload to the push SDK, and runs the service with the event the SDK queued. It then returns
 * whatever activity the service started. setUp saves a logged-in user and resets the service's
 * static received count, which the routing test sets and then reads back. Server requests confirm
 * the login carries the client id and that transparent messages report a hit.
 */
package com.jalnenor.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.FansAndConcernActivity;
import com.jalnenor.app.activity.bbs.IssueActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.WebActivity;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.webbridge.BrowserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import example.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginBean user = new LoginBean();
        user.accountId = "1001";
        user.token = "token-1001";
        AppConfig.UserInfo.save(user);
        // receivedCount is static and survives between tests, so each test starts it at zero.
        DemoIntentService.receivedCount = 0;
    }

    /** Runs the app's intent service with the next event the push SDK handed it. */
    private DemoIntentService runNextPushEvent() {
        // Drains the started-service queue and discards intents for any other service until one
        // targets DemoIntentService.
        ShadowApplication shadowApp = shadowOf(app);
        Intent event;
        while ((event = shadowApp.getNextStartedService()) != null) {
            if (DemoIntentService.class.getName().equals(event.getComponent().getClassName())) {
                // Creates the service with the event intent and calls startCommand with flags 0
                // and start id 1, which runs its handling right away.
                return Robolectric.buildService(DemoIntentService.class, event).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no event for DemoIntentService");
    }

    private Intent deliver(String payload) {
        // Clears earlier service intents so runNextPushEvent sees only this delivery's event.
        shadowOf(app).clearStartedServices();
        // task-7 and msg-9 reappear later in the SDK feedback and in the hit report.
        PushManager.getInstance().deliverMessage(app, "task-7", "msg-9", payload.getBytes());
        runNextPushEvent();
        TestUtil.idleFor(100);
        // Null when the message started no activity, as for a transparent message.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appStartRegistersForPushAndLoginSendsTheClientId() {
        // The application's start registered the push services with the SDK.
        String clientId = PushRouter.getInstance().getClientId();
        // The client id the SDK handed out on app start is 32 characters long.
        assertEquals(32, clientId.length());
        server.reply("/userCenter/account/login", "{\"returnCode\":\"200\",\"data\":{}}");
        com.jalnenor.app.https.HttpApi.login(app, "13800000000", "", "phone", "device", clientId,
                new com.jalnenor.app.https.SimpleCallback<LoginBean>());
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/login") != null));
        // Login sends that same id as gtClientId.
        assertEquals(clientId, server.last("/userCenter/account/login").params.get("gtClientId"));
    }

    @Test
    public void transparentMessageBecomesNotificationAndIsReported() {
        // A transparent message starts no activity and posts a notification instead.
        assertNull(deliver("{\"isTransparent\":\"1\",\"title\":\"新口子\",\"alert\":\"快来看\",\"target\":\"3\",\"linkUrl\":\"http://api.example/page\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("新口子", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        // The SDK feedback entry begins with the task and message ids.
        assertTrue(PushManager.getInstance().getFeedbacks().contains("task-7/msg-9/90001"));
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/pushController/updateHits") != null));
        // The hit report uses the task id as its id and clickType 1.
        assertEquals("1", server.last("/loanCenter/pushController/updateHits").params.get("clickType"));
        assertEquals("task-7", server.last("/loanCenter/pushController/updateHits").params.get("id"));
    }

    @Test
    public void plainMessageOpensProductDetailFromTheService() {
        Intent opened = deliver("{\"isTransparent\":\"0\",\"target\":\"1\",\"id\":\"p-1\",\"productName\":\"速贷\"}");
        assertNotNull("the service context must start the detail", opened);
        assertEquals(LoanDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p-1", opened.getStringExtra("productId"));
        // Android requires FLAG_ACTIVITY_NEW_TASK when a Service context starts an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void targetsRouteToTheirScreens() throws Exception {
        PushRouter router = PushRouter.getInstance();
        Intent intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"1\",\"id\":\"p-2\"}"), "m", "t");
        assertEquals(LoanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p-2", intent.getStringExtra("productId"));
        // The message id argument is carried into the intent as extra_message_id.
        assertEquals("m", intent.getStringExtra("extra_message_id"));

        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"2\",\"linkUrl\":\"http://h.example/a?x=1\"}"), null, null);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The userId goes in as the first query parameter ahead of the existing ones: ?x=1 becomes
        // ?userId=<id>&x=1.
        assertEquals("http://h.example/a?userId=" + com.jalnenor.app.util.UserManager.getInstance().getUserId() + "&x=1",
                intent.getStringExtra("uri"));

        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"3\",\"linkUrl\":\"http://h.example/b\"}"), null, null);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        // The count is set before each of these routes; the final assertion shows routing left it
        // at zero.
        DemoIntentService.receivedCount = 1;
        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"3002\",\"articlePostId\":\"a-1\"}"), null, null);
        assertEquals(BBSDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a-1", intent.getStringExtra("articlePostId"));
        DemoIntentService.receivedCount = 2;
        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"6\"}"), null, null);
        assertEquals(IssueActivity.class.getName(), intent.getComponent().getClassName());
        DemoIntentService.receivedCount = 1;
        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"3005\"}"), null, null);
        assertEquals(FansAndConcernActivity.class.getName(), intent.getComponent().getClassName());
        // The fans screen is opened with from set to 2.
        assertEquals(2, intent.getIntExtra("from", 0));
        assertEquals("each routed message resets the count", 0, DemoIntentService.receivedCount);

        // Any other target falls back to the link, under the same key in both routes.
        intent = router.buildTargetIntent(app, new JSONObject("{\"target\":\"9\",\"linkUrl\":\"http://h.example/c\"}"), null, null);
        assertEquals("http://h.example/c", intent.getStringExtra("url"));
        // Clears earlier started activities so the next one read is the one openTarget starts.
        shadowOf(app).clearNextStartedActivities();
        router.openTarget(app, new JSONObject("{\"target\":\"9\",\"linkUrl\":\"http://h.example/c\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://h.example/c", opened.getStringExtra("url"));
        // openTarget sets launch flags on the intent, unlike a bare buildTargetIntent result.
        assertFalse(opened.getFlags() == 0);
    }
}
