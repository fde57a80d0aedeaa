package com.jalnenor.app.activity.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bbs.fragment.ClassifyFragment;
import com.jalnenor.app.activity.bbs.fragment.HomeClassifyFragment;

import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.util.AppConfig;

import java.time.Duration;

import example.api.StandInServer;

/** Login state and list rows for the community tests. */
final class BbsTestSupport {

    private BbsTestSupport() {
    }

    static StandInServer start(boolean loggedIn) {
        StandInServer server = StandInServer.start();
        if (loggedIn) {
            LoginBean user = new LoginBean();
            user.accountId = "1001";
            user.token = "token-1001";
            user.nickName = "我自己";
            AppConfig.UserInfo.save(user);
        } else {
            AppConfig.UserInfo.clear();
        }
        return server;
    }

    /** A tap as a person makes it: later than the app's fast-click interval after the last one. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        TestUtil.idleFor(60);
    }

    /** The laid-out row of the adapter position (header rows not counted). */
    static View row(ListView list, int position) {
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The feed page shown in the community tab, or null. */
    static ClassifyFragment shownFeed(MainActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof HomeClassifyFragment)) continue;
            for (Fragment container : tab.getChildFragmentManager().getFragments()) {
                for (Fragment page : container.getChildFragmentManager().getFragments()) {
                    if (page instanceof ClassifyFragment && page.getUserVisibleHint() && page.getView() != null) {
                        return (ClassifyFragment) page;
                    }
                }
            }
        }
        return null;
    }

    static int count(StandInServer server, String path) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(path)) n++;
        }
        return n;
    }
}
