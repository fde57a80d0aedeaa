/*
 * Saves a login and then a profile through AppConfig.UserInfo, clears the in-memory token and
 * reruns AppConfig.init to act as a restart. It then checks that UserManager and the AppConfig
 * aliases all read back one user, that a request carries that user's id, and that clear followed
 * by init empties the state.
 */
package com.jalnenor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;

import example.api.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user: one user under every name, kept across a restart, gone after logout. */
@RunWith(RobolectricTestRunner.class)
public class UserStateTest {

    @Test
    public void savedUserIsReadUnderEveryNameAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        LoginBean login = new LoginBean();
        login.accountId = "10086";
        login.phoneNum = "13800001234";
        login.loginToken = login.token = "tk-10086";
        AppConfig.UserInfo.save(login);
        // A profile reply carries no token: the login stays.
        LoginBean profile = new LoginBean();
        profile.nickName = "小喵";
        // The second save must merge rather than replace: after it the first bean's id, phone and
        // token still read back, and nickName 小喵 is added.
        AppConfig.UserInfo.save(profile);

        // Nulling the in-memory token before init proves the values below come from storage, not
        // from the fields that save set.
        AppConfig.UserInfo.token = null;
        AppConfig.init(app);

        UserManager user = UserManager.getInstance();
        assertEquals("10086", user.getAccountId());
        assertEquals("10086", user.getUserId());
        assertEquals("10086", user.getUid());
        assertEquals("10086", AppConfig.UserSession.accountId);
        assertEquals("tk-10086", user.getToken());
        assertEquals("tk-10086", user.getLoginToken());
        assertEquals("tk-10086", AppConfig.UserInfo.userToken);
        assertEquals("13800001234", user.getPhoneNum());
        assertEquals("13800001234", AppConfig.UserInfo.mobile);
        assertEquals("13800001234", AppConfig.UserInfo.account);
        assertEquals("小喵", AppConfig.UserInfo.nickName);
        assertTrue(AppConfig.UserInfo.isLogin);

        // Requests carry the user's id.
        StandInServer server = StandInServer.start();
        // No user id is passed here, so the userId parameter the server sees must come from the
        // saved login.
        HttpApi.getSmsCode(app, "13700000042", "2", new SimpleCallback<org.json.JSONObject>());
        // Wait for this request: one an earlier test left in flight may still arrive.
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/getSmsCode") != null
                && "13700000042".equals(server.last("/userCenter/account/getSmsCode").params.get("phoneNum"))));
        assertEquals("10086", server.last("/userCenter/account/getSmsCode").params.get("userId"));

        AppConfig.UserInfo.clear();
        // Init re-reads storage, so cleared values must not come back. The token then reads as an
        // empty string while phone is null.
        AppConfig.init(app);
        assertEquals("", user.getToken());
        assertNull(AppConfig.UserInfo.phone);
        assertFalse(AppConfig.UserInfo.isLogin);
    }
}
