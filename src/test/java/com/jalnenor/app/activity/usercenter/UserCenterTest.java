/*
 * Tests the mine tab of MainActivity, logged in and logged out. mineTab() opens the home screen
 * and taps the mine tab. The first test logs in and checks the profile and message dot from the
 * server. It then runs the update check twice, first with the default reply and then after
 * server.reply sets a newer version, and logs out through a confirm dialog. The second test checks
 * that, while logged out, the profile and loan entries lead to LoginPhoneActivity, and that after
 * login each entry starts its own screen.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.open;
import static com.jalnenor.app.activity.usercenter.UserScreens.started;
import static com.jalnenor.app.activity.usercenter.UserScreens.startedClass;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static com.jalnenor.app.activity.usercenter.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bbs.FavoriteActivity;
import com.jalnenor.app.activity.bbs.MyInformationActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab: the user it shows, update check, logout, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // No login() here, unlike the other user-center tests, because each test chooses when a
        // user exists.
        server = StandInServer.start();
    }

    /** The home screen on its last tab, as the tab bar opens it. */
    private static MainActivity mineTab() {
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_mine));
        return main;
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mineTabShowsTheUserChecksForUpdatesAndLogsOut() {
        login();
        MainActivity main = mineTab();
        // The nickname 小喵 comes from the personalCommunityHome reply, which is requested with the
        // logged-in accountId.
        assertTrue(TestUtil.idleUntil(() -> "小喵".equals(text(main, R.id.user_name_tv))));
        assertEquals("10086", server.last("/communityCenter/userCommunity/personalCommunityHome").params.get("accountId"));
        assertTrue(TestUtil.idleUntil(() -> shown(main, R.id.uc_msg_dot)));
        assertTrue(shown(main, R.id.tv_logout));
        assertTrue(!shown(main, R.id.btn_login));
        assertEquals("1.1.0", text(main, R.id.tv_version));

        tap(main.findViewById(R.id.uc_update));
        // With the server's default reply, the check ends in the up-to-date toast; the query
        // carries versionType 3.
        assertTrue(TestUtil.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("3", server.last("/userCenter/appVersion/query").params.get("versionType"));
        // Replaces the reply for the same path, so the next check sees version 1.2.0 and must open
        // a dialog whose title names it.
        server.reply("/userCenter/appVersion/query", "{\"returnCode\":\"200\",\"data\":{\"code\":\"3\",\"versionNumber\":\"1.2.0\","
                + "\"forcedUpdate\":\"0\",\"downloadUrl\":\"http://api.example/download/app-1.2.0.apk\",\"changeDesc\":\"新功能\"}}");
        tap(main.findViewById(R.id.uc_update));
        assertTrue(TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.2.0", shadowOf(update).getTitle().toString());
        update.dismiss();

        tap(main.findViewById(R.id.tv_logout));
        // Logout asks first; tapping prompt_positive confirms it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        tap(prompt.findViewById(R.id.prompt_positive));
        // The logout request carries the saved token; afterwards AppConfig's token is null and the
        // login button takes the logout button's place.
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/logout") != null));
        assertEquals("tk-10086", server.last("/userCenter/account/logout").params.get("token"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppConfig.UserInfo.token);
        assertTrue(shown(main, R.id.btn_login));
        assertTrue(!shown(main, R.id.tv_logout));
        // Cleared for good: a restart finds no user.
        AppConfig.init(RuntimeEnvironment.getApplication());
        assertNull(AppConfig.UserInfo.token);
    }

    @Test
    public void mineButtonsOpenTheirScreens() {
        MainActivity main = mineTab();
        // Logged out, each of these three entries starts LoginPhoneActivity; startedClass consumes
        // each intent, so every check sees only its own tap.
        tap(main.findViewById(R.id.btn_login));
        assertEquals(LoginPhoneActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.info_content_ly));
        assertEquals(LoginPhoneActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.uc_my_loan_ly));
        assertEquals(LoginPhoneActivity.class.getName(), startedClass(main));

        // The user is saved before a new MainActivity is built, so that screen finds the user when
        // it is created; clear() drops earlier requests so the wait below sees this screen's own
        // profile request.
        login();
        server.clear();
        main = mineTab();
        // The profile it asks for on showing has come back.
        assertTrue(TestUtil.idleUntil(() -> server.last("/communityCenter/userCommunity/personalCommunityHome") != null));
        // 500 ms more after the request so the reply's nickname is set before info_content_ly is
        // tapped, since the started intent carries it as the nickname extra.
        TestUtil.idleFor(500);
        tap(main.findViewById(R.id.info_content_ly));
        Intent info = started(main);
        assertEquals(MyInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("小喵", info.getStringExtra("nickname"));
        tap(main.findViewById(R.id.uc_collection_ly));
        assertEquals(FavoriteActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.uc_my_message_ly));
        assertEquals(MessageNewActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.uc_bbs_ly));
        assertEquals(OtherUserActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.uc_about_us));
        // About us opens in BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), startedClass(main));
    }
}
