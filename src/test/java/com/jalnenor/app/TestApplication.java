package com.jalnenor.app;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.hotfix.HotfixApplication;
import com.jalnenor.app.push.DemoIntentService;
import com.jalnenor.app.status.StatusCodes;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * The app's Application under test (robolectric.properties names it). Robolectric keeps the app's
 * classes loaded from one test to the next, so before each test it clears the static state that a
 * new process would start without: click guards whose re-enabling task never ran, EventBus
 * subscribers of screens that were never destroyed, and the screens' process-wide flags.
 */
public class TestApplication extends HotfixApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        setStatic(EventBus.class, "defaultInstance", null);
        MainActivity.liveState = 0;
        MainActivity.isForeground = false;
        LoanDetailActivity.lastPauseTime = 0;
        StatusCodes.defaultCode = "0";
        DemoIntentService.receivedCount = 0;
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
