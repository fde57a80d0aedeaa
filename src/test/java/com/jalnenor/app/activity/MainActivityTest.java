/*
 * Drives MainActivity under Robolectric against a StandInServer started before each test. It
 * checks which bottom tab is shown, how the "index" extra and a posted SwitchEntity choose tabs,
 * the popup dialog a reply asks for, and the zone tab's web page with back navigation. Replies
 * arrive from background threads, so tests wait on the main looper with TestUtil.idleUntil or
 * idleFor before asserting. shownTab finds the visible tab fragment by its "tab" tag prefix, and
 * tests that keep an ActivityController take it through pause, stop and destroy so the screen's
 * teardown runs inside the test.
 */
package com.jalnenor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.bbs.fragment.HomeClassifyFragment;
import com.jalnenor.app.activity.hfivetab.H5TabFragment;
import com.jalnenor.app.activity.loancenter.fragment.HomeLoanProductFragment;
import com.jalnenor.app.entity.SwitchEntity;
import com.jalnenor.app.views.fragment.HomeLoanFragment;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.zhiqianba.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import example.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new server for each test: reply sets what a path answers, and requests and last read back
     * what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    /** The fragment of the tab that is shown now (exactly one tab is visible). */
    private static Fragment shownTab(MainActivity activity) {
        // Stays null when no unhidden "tab" fragment exists; the assertion inside the loop fails
        // as soon as a second visible one turns up, so every call also checks that only one tab is
        // shown.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Checking the tag for null first keeps untagged fragments from throwing, and
            // fragments whose tag lacks the "tab" prefix are skipped as not being tabs.
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab") && !fragment.isHidden()) {
                assertEquals("one tab shown", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void launcherOpensHomeTabAndLiveStateFollowsLifecycle() {
        // Resolving the package's launch intent shows that the launcher entry is MainActivity
        // before the screen is built from that same intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // Lets the work the activity posted during setup run before the tab and its button are
        // checked.
        TestUtil.idleFor(300);
        assertTrue(shownTab(activity) instanceof HomeLoanFragment);
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        // TestApplication resets liveState to 0 before each test, so a non-zero value here was set
        // by this activity, and destroying it must bring the value back to 0.
        assertNotEquals(0, MainActivity.liveState);
        controller.pause().stop().destroy();
        assertEquals(0, MainActivity.liveState);
    }

    @Test
    public void indexExtraAndSwitchEventSelectTabs() {
        // An index past the last tab opens the home tab, as a non-digit one does.
        MainActivity cold = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", "9")).setup().get();
        assertTrue(shownTab(cold) instanceof HomeLoanFragment);

        // As LoanDetailFragment's "more strategies" opens it: index "3" is the community tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", "3");
        // "3" chooses the community tab and marks its bottom button selected.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        assertTrue(shownTab(activity) instanceof HomeClassifyFragment);
        assertTrue(activity.findViewById(R.id.main_tab_bbs).isSelected());

        // An existing home screen gets the extra in onNewIntent.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("index", "0"));
        assertTrue(shownTab(activity) instanceof HomeLoanFragment);

        // As the home feed's "more" button does: SwitchEntity{index=1} selects the loan list tab.
        SwitchEntity entity = new SwitchEntity();
        entity.index = 1;
        // The tab is checked right after post with no looper idling, so the switch must happen
        // while the event is delivered; index 1 also clears the home button's selected state.
        EventBus.getDefault().post(entity);
        assertTrue(shownTab(activity) instanceof HomeLoanProductFragment);
        assertFalse(activity.findViewById(R.id.main_tab_home).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void homePopupShowsTheDialogTheReplyAsksFor() {
        // This reply carries a title, content and linkUrl: the dialog shows the title, and its
        // redirect button must dismiss it and open BrowserActivity with a url that begins with
        // linkUrl, startsWith allowing anything appended after it.
        server.reply("/loanCenter/loanProduct/pop", "{\"returnCode\":\"200\",\"data\":{\"title\":\"新人礼\","
                + "\"content\":\"首借免息\",\"linkUrl\":\"http://api.example/html/gift.html\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog campaign = ShadowDialog.getLatestDialog();
        assertEquals("新人礼", ((TextView) campaign.findViewById(R.id.product_title)).getText().toString());
        campaign.findViewById(R.id.btn_redirect).performClick();
        assertFalse(campaign.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").startsWith("http://api.example/html/gift.html"));

        // reset forgets the previous dialog, so the next wait can only end on a dialog from the
        // new activity.
        ShadowDialog.reset();
        // A reply holding only an activityId must give a dialog that contains the register button.
        server.reply("/loanCenter/loanProduct/pop", "{\"returnCode\":\"200\",\"data\":{\"activityId\":\"act-5\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_register) != null);

        // An empty reply shows nothing.
        ShadowDialog.reset();
        server.reply("/loanCenter/loanProduct/pop", "{\"returnCode\":\"200\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each of the three activities built in this test asks for the popup once, so the third
        // request marks this activity's call; the extra 300 ms give a late dialog time to appear
        // before asserting that none did.
        assertTrue(TestUtil.idleUntil(() -> server.requests().stream().filter(r -> r.path.equals("/loanCenter/loanProduct/pop")).count() == 3));
        TestUtil.idleFor(300);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void zoneTabShowsServerPageAndBackGoesBackInItFirst() {
        // The first zone request is answered with code 500, which must show the error page and its
        // retry button.
        server.reply("/loanCenter/homePage/queryMoneyZone", "{\"returnCode\":\"500\",\"errorMsg\":\"系统繁忙\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.main_tab_zone).performClick();
        // A failed reply shows the error page; retry asks again.
        assertTrue(TestUtil.idleUntil(() -> activity.findViewById(R.id.refresh_btn) != null
                && activity.findViewById(R.id.refresh_btn).isShown()));
        // clear drops the 500 reply, so the retry gets the server's usual queryMoneyZone answer.
        server.clear();
        activity.findViewById(R.id.refresh_btn).performClick();
        // The zone tab shows the page queryMoneyZone names (replies.json).
        assertTrue(TestUtil.idleUntil(() -> ((H5TabFragment) shownTab(activity)).url != null));
        H5TabFragment h5 = (H5TabFragment) shownTab(activity);
        assertTrue(h5.url.startsWith("http://api.example/html/activity/zone/index.html"));
        WebView webView = h5.getWebView();
        // Two pushed history entries give the WebView a page to go back to.
        shadowOf(webView).pushEntryToHistory("http://api.example/one.html");
        shadowOf(webView).pushEntryToHistory("http://api.example/two.html");

        // Back must be consumed (onKeyDown returns true) by exactly one goBack on the WebView
        // while the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
