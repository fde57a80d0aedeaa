/*
 * Runs the login screens under Robolectric against a fresh test server in each test: phone entry,
 * SMS code entry, and setting or changing a password. AppConfig holds static state that outlives a
 * test, and homeType decides which screen follows login, so tearDown puts it back to 0. enterCode
 * fills the code boxes one character each. The server checks read the last request for a path, so
 * null means that path was never called.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.open;
import static com.jalnenor.app.activity.usercenter.UserScreens.started;
import static com.jalnenor.app.activity.usercenter.UserScreens.startedClass;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static com.jalnenor.app.activity.usercenter.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.EncryptUtils;
import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bookkeeping.BookKeepingMainActivity;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.widget.ContentWithSpaceEditText;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and SMS code, and setting a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Replaced in setUp before each test, so last() never sees an earlier test's requests.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // Resets the static home choice that emptyCodeIsRefusedAndANewNumberRegisters sets to 1.
        AppConfig.homeType = 0;
    }

    private static void enterCode(LoginVerifyActivity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.verify_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Boxes past the code's length are cleared, so enterCode with "567" empties the fourth
            // box.
            type(boxes.getChildAt(i), i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    @Test
    public void pastedPhoneNumberWithSeparatorsLeavesTheCursorInTheField() {
        LoginPhoneActivity phone = open(LoginPhoneActivity.class);
        ContentWithSpaceEditText input = phone.findViewById(R.id.et_phone);
        // A paste lands at the cursor; grouping it must not put the cursor past the 13-character field.
        input.getText().insert(0, "138-1234-5678");
        assertEquals(input.length(), input.getSelectionStart());
    }

    @Test
    public void phoneThenCodeLogsInAndOpensTheHome() {
        LoginPhoneActivity phone = open(LoginPhoneActivity.class);
        type(phone.findViewById(R.id.et_phone), "13800001234");
        tap(phone.findViewById(R.id.tv_next));
        assertTrue(TestUtil.idleUntil(phone::isFinishing));
        // The phone check runs before the code screen opens, and the intent it starts carries
        // onlyType 1.
        assertEquals("13800001234", server.last("/userCenter/account/checkPhoneNum").params.get("phoneNum"));
        Intent verify = started(phone);
        assertEquals("1", verify.getStringExtra("onlyType"));

        LoginVerifyActivity activity = open(LoginVerifyActivity.class, verify);
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/getSmsCode") != null));
        // With onlyType 1 the SMS request uses codeType 8; the register flow below, with onlyType
        // 0, uses 2.
        assertEquals("8", server.last("/userCenter/account/getSmsCode").params.get("codeType"));
        enterCode(activity, "1234");
        tap(activity.findViewById(R.id.tv_next));
        assertTrue(TestUtil.idleUntil(activity::isFinishing));

        assertEquals("1234", server.last("/userCenter/account/checkVerifyCode").params.get("verifyCode"));
        assertEquals("13800001234", server.last("/userCenter/account/login").params.get("phoneNum"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token from the login reply is kept both in UserManager and in AppConfig.UserInfo.
        assertEquals("tk-10086", UserManager.getInstance().getToken());
        assertTrue(AppConfig.UserInfo.isLogin);
        // homeType 0: the bookkeeping home follows login.
        assertEquals(BookKeepingMainActivity.class.getName(), startedClass(activity));

        // The login is kept across a restart of the app.
        AppConfig.init(RuntimeEnvironment.getApplication());
        // AppConfig.init reloads stored state, so the token must survive a fresh init.
        assertEquals("tk-10086", AppConfig.UserInfo.token);
    }

    @Test
    public void emptyCodeIsRefusedAndANewNumberRegisters() {
        // homeType 1 makes MainActivity follow login; tearDown resets it.
        AppConfig.homeType = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerifyActivity.class)
                .putExtra("phoneNum", "13900005678").putExtra("inType", 0).putExtra("onlyType", "0");
        LoginVerifyActivity activity = open(LoginVerifyActivity.class, intent);
        assertTrue(TestUtil.idleUntil(() -> server.last("/userCenter/account/getSmsCode") != null));
        assertEquals("2", server.last("/userCenter/account/getSmsCode").params.get("codeType"));

        tap(activity.findViewById(R.id.tv_next));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A code that was complete and lost a digit counts as empty too.
        enterCode(activity, "5678");
        // Clearing the last box of a full code must fail the check as well, not reuse the earlier
        // four digits.
        enterCode(activity, "567");
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Gives a late request time to arrive before asserting that none was sent.
        TestUtil.idleFor(100);
        assertNull(server.last("/userCenter/account/checkVerifyCode"));

        enterCode(activity, "5678");
        tap(activity.findViewById(R.id.tv_next));
        assertTrue(TestUtil.idleUntil(activity::isFinishing));
        StandInServer.Request register = server.last("/userCenter/account/register");
        assertEquals("5678", register.params.get("verifyCode"));
        // The register request carries the typed code and sends source 3.
        assertEquals("3", register.params.get("source"));
        assertEquals("tk-10087", AppConfig.UserInfo.token);
        // homeType 1: MainActivity follows login.
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void setPasswordChecksItAndSendsItEncrypted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSetPwdActivity.class)
                .putExtra("verify", "1234").putExtra("phoneNum", "13900005678").putExtra("inType", 0);
        LoginSetPwdActivity activity = open(LoginSetPwdActivity.class, intent);
        // Three characters fail the 6 to 16 length rule first.
        type(activity.findViewById(R.id.et_pwd), "abc");
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        // A space fails the letters-and-digits rule even at a valid length.
        type(activity.findViewById(R.id.et_pwd), "abc 1234");
        tap(activity.findViewById(R.id.tv_next));
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertNull(server.last("/userCenter/account/modifyResgetSet"));

        type(activity.findViewById(R.id.et_pwd), "abc1234");
        tap(activity.findViewById(R.id.tv_next));
        assertTrue(TestUtil.idleUntil(activity::isFinishing));
        StandInServer.Request request = server.last("/userCenter/account/modifyResgetSet");
        // The password goes out as EncryptUtils.encrypt of the text, and the next line makes sure
        // encrypt did not return it unchanged.
        assertEquals(EncryptUtils.encrypt("abc1234"), request.params.get("password"));
        assertFalse("abc1234".equals(request.params.get("password")));
        assertEquals("1234", request.params.get("verifyCode"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tk-10087", AppConfig.UserInfo.token);

        // From "forgot password" (inType 1) the same screen changes the password.
        intent.putExtra("inType", 1);
        // The same intent with inType 1 takes the change-password path, which calls modifyPassword
        // instead.
        activity = open(LoginSetPwdActivity.class, intent);
        type(activity.findViewById(R.id.et_pwd), "abc1234");
        tap(activity.findViewById(R.id.tv_next));
        assertTrue(TestUtil.idleUntil(activity::isFinishing));
        assertEquals("2", server.last("/userCenter/account/modifyPassword").params.get("source"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
