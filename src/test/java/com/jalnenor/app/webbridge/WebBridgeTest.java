/*
 * Drives the in-app browser and the deep-link entry activity under Robolectric. BrowserActivity is
 * built from an intent with a url extra; the URL its fragment's WebView last loaded shows which
 * login parameters were appended and which script the share button ran. setUp starts the test
 * server and sets MainActivity.liveState to 0 before each test, so the back test expects
 * MainActivity to be started. The deep-link test checks how the manifest routes the appscheme link
 * and which intents FrontControllerActivity starts.
 */
package com.jalnenor.app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;
import com.zhiqianba.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import example.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void setUp() {
        StandInServer.start();
        MainActivity.liveState = 0;
    }

    /**
     * idleFor(100) gives the fragment time to load its first URL before it is read.
     */
    private static BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", url);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        TestUtil.idleFor(100);
        return activity;
    }

    /**
     * The page fragment is looked up under the tag "single_pane"; Robolectric's shadow WebView
     * remembers the last URL passed to it.
     */
    private static String lastLoaded(BrowserActivity activity) {
        return shadowOf(((CustomBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("single_pane")).getWebView()).getLastLoadedUrl();
    }

    @Test
    public void browserLoadsThePageWithTheLoginParametersAndRunsThePageShare() {
        LoginBean user = new LoginBean();
        user.accountId = "1001";
        user.loginToken = "tk";
        user.token = "tk";
        user.phoneNum = "13800000000";
        AppConfig.UserInfo.save(user);
        BrowserActivity activity = open("http://api.example/page?x=1");
        String loaded = lastLoaded(activity);
        // For api.example the saved accountId, loginToken and phoneNum are appended after the
        // existing query with &, so x=1 stays first.
        assertTrue(loaded, loaded.startsWith("http://api.example/page?x=1&accountId=1001&loginToken=tk&phoneNum=13800000000"));
        // A page elsewhere gets none of them.
        assertEquals("http://outside.example/page?accountId=", lastLoaded(open("http://outside.example/page")));
        // This one-argument onTitleChanged must copy the page title into the title TextView.
        activity.onTitleChanged("借款攻略");
        assertEquals("借款攻略", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The right button loads a javascript: URL that calls openNativeShareWin in the page.
        activity.findViewById(R.id.right_title_js_btn).performClick();
        assertEquals("javascript:(function() { openNativeShareWin()})()", lastLoaded(activity));
    }

    @Test
    public void backLeavesThePageAndOpensHomeWhenNoneLives() {
        AppConfig.UserInfo.clear();
        BrowserActivity activity = open("http://api.example/page");
        // With no saved user, only an empty accountId parameter is added.
        assertEquals("http://api.example/page?accountId=", lastLoaded(activity));
        // BACK with liveState 0 must both finish the browser and start MainActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without its page fragment BACK still just leaves.
        ActivityController<BrowserActivity> bare = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", "http://api.example/p"));
        // Creating with a saved-state Bundle, and without start or resume, gives an activity
        // without its page fragment; BACK and the back image must still finish it.
        bare.create(new android.os.Bundle());
        bare.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bare.get().findViewById(R.id.iv_back).performClick();
        assertTrue(bare.get().isFinishing());
    }

    @Test
    public void deepLinkOpensHomeFirstAndThenTheScreenItNames() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://app.example/native?name=home&index=3"));
        // setPackage limits resolution to this app, so the manifest must map the appscheme link to
        // FrontControllerActivity.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(FrontControllerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        FrontControllerActivity front = Robolectric.buildActivity(FrontControllerActivity.class, link).setup().get();
        // Started activities are read back newest first: the routed screen, then the cold start.
        Intent routed = shadowOf(front).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        // The link's index query value arrives as a string extra on the routed intent.
        assertEquals("3", routed.getStringExtra("index"));
        Intent first = shadowOf(front).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        // The cold-start intent carries no index, so home opens plainly before the routed screen.
        assertEquals(null, first.getStringExtra("index"));
        assertTrue(front.isFinishing());

        // The url parameter is percent-encoded. The browser must get it decoded, and the whole
        // link travels in jumpuri so that LinkParser can read other parameters such as
        // right_btn_title.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://app.example/web?url=http%3A%2F%2Fapi.example%2Fa&right_btn_title=%E5%88%86%E4%BA%AB"));
        front = Robolectric.buildActivity(FrontControllerActivity.class, web).setup().get();
        Intent page = shadowOf(front).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example/a", page.getStringExtra("url"));
        assertEquals("分享", LinkParser.parse(page.getStringExtra("jumpuri")).get("right_btn_title"));
    }
}
