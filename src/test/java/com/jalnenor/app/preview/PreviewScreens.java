package com.jalnenor.app.preview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the preview / guide / H5 tab tests. */
final class PreviewScreens {

    private PreviewScreens() {
    }

    static void login() {
        LoginBean bean = new LoginBean();
        bean.accountId = "10086";
        bean.token = bean.loginToken = "tk-10086";
        bean.phoneNum = "13800001234";
        AppConfig.UserInfo.save(bean);
    }

    /** The next activity the app started, or null; each call takes one. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void clearStarted() {
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    /** The fragment of the home tab shown now. */
    static Fragment shownTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab") && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
