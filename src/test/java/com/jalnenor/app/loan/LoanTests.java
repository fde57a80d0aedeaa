package com.jalnenor.app.loan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the loan-area tests: the user's login state and the screens the app starts. */
final class LoanTests {

    private LoanTests() {
    }

    static void login() {
        LoginBean bean = new LoginBean();
        bean.accountId = "10086";
        bean.token = bean.loginToken = "tk-10086";
        bean.phoneNum = "13800001234";
        AppConfig.UserInfo.save(bean);
    }

    static void logout() {
        AppConfig.UserInfo.clear();
    }

    /** The next activity the app started, or null; each call takes one. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void clearStarted() {
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    /**
     * Clicks a view bound by a ButterKnife binding. Its debouncing listener re-enables clicks from a
     * posted task, which a test that ended before idling never ran.
     */
    static void clickBound(View view) {
        TestUtil.enableBoundClicks();
        view.performClick();
    }

    /** Lays a view out at phone size so lists and pagers make their children. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
