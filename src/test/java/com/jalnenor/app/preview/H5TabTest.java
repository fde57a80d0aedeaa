/*
 * Drives the money zone tab of MainActivity, whose H5TabFragment loads ZONE in a WebView with the
 * user's login in the query. openZoneTab waits until the fragment has a url, a WebView and a
 * loaded address. showZoneAgain leaves the tab and comes back, which is when the test expects the
 * address to be rebuilt and the register monitor's script to run. The script's result is fed back
 * through the shadow's evaluate callback to check that the apply is saved on the server.
 */
package com.jalnenor.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.hfivetab.H5TabFragment;
import com.jalnenor.app.util.AppConfig;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H5 (money zone) tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class H5TabTest {

    private static final String ZONE = "http://api.example/html/activity/zone/index.html";

    private StandInServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    private WebView openZoneTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_zone).performClick();
        H5TabFragment[] zone = new H5TabFragment[1];
        assertTrue(TestUtil.idleUntil(() -> {
            // The shown tab is fetched on every try because the fragment may not exist on the
            // first idle step.
            zone[0] = (H5TabFragment) PreviewScreens.shownTab(activity);
            return zone[0].url != null && zone[0].getWebView() != null
                    && shadowOf(zone[0].getWebView()).getLastLoadedUrl() != null;
        }));
        return zone[0].getWebView();
    }

    private void showZoneAgain() {
        activity.findViewById(R.id.main_tab_home).performClick();
        activity.findViewById(R.id.main_tab_zone).performClick();
    }

    @Test
    public void zonePageCarriesTheLoginAndReloadsWhenItChanges() {
        AppConfig.UserInfo.clear();
        WebView webView = openZoneTab();
        // Logged out, accountId is present but empty and nothing follows it.
        assertEquals(ZONE + "?accountId=", shadowOf(webView).getLastLoadedUrl());

        PreviewScreens.login();
        showZoneAgain();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // After login the address carries accountId, loginToken and phoneNum from the saved user,
        // then marketName and appVersion.
        assertTrue(loaded, loaded.startsWith(ZONE + "?accountId=10086&loginToken=tk-10086&phoneNum=13800001234&marketName="));
        assertTrue(loaded.contains("&appVersion="));

        AppConfig.UserInfo.clear();
        showZoneAgain();
        loaded = shadowOf(webView).getLastLoadedUrl();
        // After logging out again, the reloaded address no longer carries the account id.
        assertTrue(loaded, loaded.startsWith(ZONE + "?accountId=") && !loaded.contains("10086"));
    }

    @Test
    public void registrationSeenOnThePageSavesTheApply() {
        PreviewScreens.login();
        // Emptying the monitors makes the wait below see only the ones this launch loads.
        AppConfig.productMonitors.clear();
        WebView webView = openZoneTab();
        // the home screen loaded the register monitors (replies.json watches the zone page)
        assertTrue(TestUtil.idleUntil(() -> AppConfig.productMonitors.containsKey("zone")));
        showZoneAgain();
        TestUtil.idleUntil(() -> shadowOf(webView).getLastEvaluatedJavascriptCallback() != null);
        // The script evaluated in the page is the zone monitor's valueM.
        assertEquals(AppConfig.productMonitors.get("zone").valueM, shadowOf(webView).getLastEvaluatedJavascript());

        // the page answers the monitor's script: the user has registered
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"13800001234\"");
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/productApply/saveProductApply") != null));
        StandInServer.Request apply = server.last("/userCenter/productApply/saveProductApply");
        // The saved apply uses the zone address as the start of productId and the logged-in
        // account as accountId.
        assertTrue(apply.params.get("productId").startsWith(ZONE));
        assertEquals("10086", apply.params.get("accountId"));
    }
}
