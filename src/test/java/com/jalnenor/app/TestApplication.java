package com.jalnenor.app;

import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.hotfix.HotfixApplication;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.push.DemoIntentService;
import com.jalnenor.app.status.StatusCodes;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * The app's Application under test (robolectric.properties names it). Robolectric keeps the app's
 * classes loaded from one test to the next, so before each test it clears the static state that a
 * new process would start without: click guards whose re-enabling task never ran, EventBus
 * subscribers of screens that were never destroyed, and the screens' process-wide flags; after
 * each test it waits for the requests still running.
 */
public class TestApplication extends HotfixApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        TestUtil.enableBoundClicks();
        TestUtil.forgetLastTap();
        TestUtil.setStatic(EventBus.class, "defaultInstance", null);
        MainActivity.liveState = 0;
        MainActivity.isForeground = false;
        LoanDetailActivity.lastPauseTime = 0;
        StatusCodes.defaultCode = "0";
        HttpConfig.userId = null;
        DemoIntentService.receivedCount = 0;
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Lets requests still running finish here, so their replies don't reach the next test's screens. */
    @Override
    public void afterTest(Method method) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("HttpClient".equals(thread.getName())) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
