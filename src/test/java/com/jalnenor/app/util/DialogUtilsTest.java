/*
 * Exercises the login, one-key register, unlock and activity carousel dialogs on a plain
 * AppCompatActivity host against the test server. setUp fixes the device id so requests can be
 * checked for it. tap advances the main looper before each click. The login test runs the whole
 * flow once for an existing account and once for a new one, and for each checks the SMS code type,
 * the endpoint used and the saved token. The carousel test reads the static
 * DialogUtils.activityDialog that HttpApi.loadPopWindows fills.
 */
package com.jalnenor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.ActivityCallbacks;
import com.jalnenor.app.entity.HomePagePoppupWindowEntity;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.zhiqianba.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import example.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private StandInServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Requests from the dialogs must send this value as deviceId.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
    }

    private static void tap(View view) {
        // Moves the looper clock 600 ms and runs due tasks before each click, so consecutive taps
        // are at least that far apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    @Test
    public void loginDialogChecksThePhoneSendsTheCodeAndLogsInByAccountType() {
        // onlyType 1 from the phone check means an existing account, 0 a new one; each round
        // repeats the full flow.
        for (String onlyType : new String[]{"1", "0"}) {
            // Clears the saved user and starts a new server so last() and the token reflect only
            // this round.
            AppConfig.UserInfo.clear();
            server = StandInServer.start();
            server.reply("/userCenter/account/checkPhoneNum", "{\"returnCode\":\"200\",\"data\":{\"onlyType\":\"" + onlyType + "\"}}");
            final boolean[] done = new boolean[1];
            // The test treats the dialog's onCancel call as its signal that login or registration
            // finished.
            DialogUtils.showLoginDialog(activity, new ActivityCallbacks.Callback() {
                @Override
                public void onCancel() {
                    done[0] = true;
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Tapping with an empty phone field only shows a toast.
            tap(dialog.findViewById(R.id.tv_verify));
            assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800001234");
            tap(dialog.findViewById(R.id.tv_verify));
            assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/getSmsCode") != null));
            // An existing account asks for codeType 8, a new one for 2.
            assertEquals("1".equals(onlyType) ? "8" : "2", server.last("/userCenter/account/getSmsCode").params.get("codeType"));

            ((EditText) dialog.findViewById(R.id.et_verify)).setText("1234");
            tap(dialog.findViewById(R.id.btn_register));
            assertTrue(TestUtil.idleUntil(() -> done[0]));
            // The same button logs an existing account in and registers a new one.
            String path = "1".equals(onlyType) ? "/userCenter/account/login" : "/userCenter/account/register";
            StandInServer.Request sent = server.last(path);
            assertEquals("13800001234", sent.params.get("phoneNum"));
            assertEquals("device-42", sent.params.get("deviceId"));
            assertFalse(dialog.isShowing());
            // The saved token comes from the reply of whichever endpoint was used.
            assertEquals("1".equals(onlyType) ? "tk-10086" : "tk-10087", UserManager.getInstance().getToken());
        }
    }

    @Test
    public void registerDialogSendsTheUsersPhoneNumber() {
        LoginBean user = new LoginBean();
        user.accountId = "1001";
        user.token = "tk";
        user.phoneNum = "13900001111";
        // The phone number sent comes from this saved user.
        AppConfig.UserInfo.save(user);
        HomePagePoppupWindowEntity campaign = new HomePagePoppupWindowEntity();
        campaign.activityId = "act-5";
        DialogUtils.showRegisterActivityDialog(activity, campaign);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btn_register));
        assertTrue(TestUtil.idleUntil(() -> !dialog.isShowing()));
        StandInServer.Request sent = server.last("/userCenter/account/oneKeyRegister");
        assertEquals("13900001111", sent.params.get("phoneNum"));
        // The campaign's activityId is sent as channelId.
        assertEquals("act-5", sent.params.get("channelId"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockDialogAndActivityCarouselShowTheirContent() {
        // The count string 2 is shown with the 人 suffix as 2人.
        DialogUtils.showUnlockDialog(activity, "2", "138****0001", "139****0002", "t", "c", "http://api.example/u", "");
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("2人", ((TextView) unlock.findViewById(R.id.lack_user_count_tv)).getText().toString());
        assertEquals("138****0001", ((TextView) unlock.findViewById(R.id.first_invitation_user_phone_tv)).getText().toString());
        assertEquals("139****0002", ((TextView) unlock.findViewById(R.id.second_invitation_user_phone_tv)).getText().toString());
        unlock.dismiss();

        // Loads the pop-up data for the host and assigns DialogUtils.activityDialog.
        HttpApi.loadPopWindows(activity, 1);
        // The carousel shows once its first image has loaded.
        assertTrue(TestUtil.idleUntil(() -> DialogUtils.activityDialog != null && DialogUtils.activityDialog.isShowing()));
        ViewPager pages = (ViewPager) DialogUtils.activityDialog.findViewById(R.id.vp_pop_window);
        // The server data yields two carousel pages.
        assertEquals(2, pages.getAdapter().getCount());
        tap(pages.getChildAt(0));
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening a page's link also dismisses the carousel.
        assertFalse(DialogUtils.activityDialog.isShowing());
    }
}
