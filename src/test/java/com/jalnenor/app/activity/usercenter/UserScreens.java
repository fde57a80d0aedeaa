package com.jalnenor.app.activity.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small steps the user-center tests share: a logged-in user, opening screens as the app does. */
final class UserScreens {

    private UserScreens() {
    }

    /** The user the stand-in server's login reply describes. */
    static void login() {
        LoginBean user = new LoginBean();
        user.accountId = "10086";
        user.phoneNum = "13800001234";
        user.token = user.loginToken = "tk-10086";
        AppConfig.UserInfo.save(user);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen the activity started last (null when none). */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        Intent intent = started(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Taps the view once the app's double-tap guard lets a tap through (its last tap may come from
     * an earlier test, at another clock time), then lets the main looper run.
     */
    static void tap(View view) {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } while (ClickUtils.isFastClick());
        view.performClick();
        TestUtil.idleFor(30);
    }

    static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
