/*
 * Runs the hotfix demo screen against StandInServer through a patch's whole life. Startup queries
 * the version, with baseVersionName 1.1.0, and downloads a patch. The hotfix button or a
 * screen-off broadcast writes tinker/patch.apk. Reinstalling Tinker and opening the screen again
 * shows it loaded, and clean_patch deletes the file. Results are read from toasts and from the
 * screen's text view.
 */
package com.jalnenor.app.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.hotfix.utils.TinkerManager;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The patch screen: finds the patch for this version, downloads it, applies, loads and cleans it. */
@RunWith(RobolectricTestRunner.class)
public class PatchScreenTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test starts the server again, which gives it fresh replies and recorded requests.
        server = StandInServer.start();
    }

    private static boolean toastStartsWith(String text) {
        // String.valueOf turns a missing toast into the text "null" instead of throwing, so the
        // check can be polled before any toast exists.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
    }

    /**
     * ButterKnife's click debouncer is one static flag, re-enabled by a runnable posted to the
     * view; a test that ended before that ran leaves it off, so it is switched on first.
     */
    private static void click(View view) {
        TestUtil.enableBoundClicks();
        view.performClick();
        // The short idle lets the runnable posted by the click run, and so whatever the handler
        // scheduled.
        TestUtil.idleFor(50);
    }

    private static String text(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void patchIsDownloadedAppliedAndLoadedAtTheNextStart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(text(activity).contains("isInstalled true"));
        assertTrue(TestUtil.idleUntil(() -> toastStartsWith("download success")));
        // The version query must carry the installed base version, or the server cannot choose the
        // patch for it.
        assertEquals("1.1.0", server.last("/userCenter/appVersion/query").params.get("baseVersionName"));

        click(activity.findViewById(R.id.hotfix));
        File patch = new File(activity.getFilesDir(), "tinker/patch.apk");
        assertTrue(TestUtil.idleUntil(patch::isFile));

        // Tinker is installed again so that it reads the patch applied on disk, as it would at the
        // next app start. A newly built activity then reports patchVersion 2.
        TinkerManager.installTinker(ApplicationDelegate.getInstance());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(text(next).contains("isLoaded true"));
        assertTrue(text(next).contains("patchVersion 2"));
        // With the patch already loaded, the startup check ends with the already-patched toast and
        // not with another download.
        assertTrue(TestUtil.idleUntil(() -> toastStartsWith("该版本下有补丁包，但是已修复补丁")));

        click(next.findViewById(R.id.get_patch_status));
        assertTrue(text(next).contains("[buildConfig TINKER_ID] app"));
        click(next.findViewById(R.id.clean_patch));
        assertFalse(patch.exists());
    }

    @Test
    public void downloadedPatchIsAppliedWhenTheScreenTurnsOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestUtil.idleUntil(() -> toastStartsWith("download success")));

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(TestUtil.idleUntil(new File(activity.getFilesDir(), "tinker/patch.apk")::isFile));
    }

    @Test
    public void noPatchOrABadPatchIsReported() {
        // A version reply with null data means there is no patch for this version.
        server.reply("/userCenter/appVersion/query", "{\"returnCode\":\"200\",\"data\":null}");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestUtil.idleUntil(() -> toastStartsWith("该版本下没有补丁包")));

        server.clear();
        // clear() comes before the new reply so the version query again points to a patch. The
        // patch file is then answered with a body whose md5 does not match, and the download ends
        // with the mismatch toast.
        server.reply("/patch/app-1.1.0-patch2.apk", "{\"body\":\"patchVersion=3\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestUtil.idleUntil(() -> toastStartsWith("download error md5 mismatch")));
    }
}
