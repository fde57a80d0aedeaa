/*
 * Robolectric tests for three user-center screens: the web page with its JavaScript bridge and
 * back key, the dialog that copies an account name, and the featured-product screen. Each test
 * opens its activity from an intent, drives it through views, key events or the bridge, and checks
 * the result through shadow views, the clipboard or the intent the activity started. The helpers
 * imported from UserScreens handle opening, tapping, reading text, logging in and reading the last
 * started activity.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web page with its JS bridge and back key, the WeChat follow dialog, the featured products dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebAndDialogsTest {

    /**
     * Calls the bridge's checkLoaded method the way page script would. The bridge is the object
     * the activity registered under "jsObj", and it is found through the WebView shadow.
     * setAccessible lets the reflective call reach the method even when the bridge's class is not
     * public.
     */
    private static String checkLoaded(WebView web) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        Method method = bridge.getClass().getMethod("checkLoaded");
        method.setAccessible(true);
        return (String) method.invoke(bridge);
    }

    @Test
    public void webPageAnswersTheUserAndBackOpensTheHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // start2 only queues an intent on the application, so the test takes that next started
        // intent and builds the activity from it.
        WebActivity.start2(app, "http://api.example/html/page/about.html", "关于我们");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity activity = open(WebActivity.class, intent);
        WebView web = activity.findViewById(R.id.web);
        assertEquals("http://api.example/html/page/about.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("关于我们", text(activity, R.id.base_title_tv));

        // Before login the bridge answers with an empty string and also starts LoginPhoneActivity.
        // After login() the same call returns the account id, 10086.
        assertEquals("", checkLoaded(web));
        assertEquals(LoginPhoneActivity.class.getName(), startedClass(activity));
        login();
        assertEquals("10086", checkLoaded(web));

        // liveState is a static field on MainActivity, so every test shares it. It is set to 0
        // before the back key, and with that value the test expects the page to finish and start
        // MainActivity.
        MainActivity.liveState = 0;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void weChatDialogCopiesTheAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionWeChatActivity.class)
                .putExtra("title", "jalnenor_official");
        AttentionWeChatActivity activity = open(AttentionWeChatActivity.class, intent);
        // The dialog is shown when the activity is created, so the latest dialog is the one under
        // test. Its title contains the "title" extra.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("jalnenor_official"));
        // Tapping the button both puts the account name on the clipboard and finishes the
        // activity.
        tap(dialog.findViewById(R.id.iv_go_wechat));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jalnenor_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featuredProductOpensItsDetail() {
        // One featured product is served, and its productId, 70311, must come back as the extra on
        // the detail intent.
        StandInServer.start().reply("/loanCenter/productloan/excellentProduct", "{\"returnCode\":\"200\",\"data\":{\"status\":\"0\","
                + "\"excellentProducts\":[{\"productId\":\"70311\",\"productName\":\"闪电借\",\"passingRate\":\"30%\"}]}}");
        login();
        WaterOfReleaseActivity activity = open(WaterOfReleaseActivity.class);
        // The product list loads asynchronously, so the test idles until the name appears before
        // it taps apply.
        assertTrue(TestUtil.idleUntil(() -> "闪电借".equals(text(activity, R.id.text_product_name))));
        tap(activity.findViewById(R.id.button_once_apply));
        Intent detail = started(activity);
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("70311", detail.getStringExtra("productId"));
    }
}
