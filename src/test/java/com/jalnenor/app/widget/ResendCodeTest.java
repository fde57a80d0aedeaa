/*
 * Starts LoginVerifyActivity for a phone number and follows the resend button through the first
 * send, its 60-second countdown on Robolectric's main looper, and a second send after the button
 * is enabled again. smsRequests counts the SMS requests the test server recorded.
 */
package com.jalnenor.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.activity.usercenter.LoginVerifyActivity;
import com.zhiqianba.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import example.api.StandInServer;

/** The login code screen's resend button counts down after a code is sent and then allows a resend. */
@RunWith(RobolectricTestRunner.class)
public class ResendCodeTest {
    private static final String SMS = "/userCenter/account/getSmsCode";

    private static int smsRequests(StandInServer server) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(SMS)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void resendWaitsForCountDown() {
        final StandInServer server = StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerifyActivity.class)
                .putExtra("phoneNum", "13812345678").putExtra("inType", 0).putExtra("onlyType", "0");
        LoginVerifyActivity activity = Robolectric.buildActivity(LoginVerifyActivity.class, intent).setup().get();
        final TextView resend = (TextView) activity.findViewById(R.id.tv_verify);

        // Opening the screen sends the first code with no click, and the button then counts down
        // from 60.
        assertTrue(TestUtil.idleUntil(() -> "60秒后重发".equals(resend.getText().toString())));
        assertEquals(1, smsRequests(server));
        assertFalse(resend.isEnabled());

        // idleFor advances the main looper's clock, running the countdown ticks due within those
        // 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Both 30 and 31 are accepted, as the start and the tick timing can land one second apart.
        assertTrue(resend.getText().toString().matches("(30|31)秒后重发"));
        assertFalse(resend.isEnabled());
        // 30 plus 32 seconds passes the 60-second countdown, which must end with the button
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isEnabled());

        resend.performClick();
        // The click sends a second request and must restart the countdown at 60.
        assertTrue(TestUtil.idleUntil(() -> smsRequests(server) == 2));
        assertTrue(TestUtil.idleUntil(() -> "60秒后重发".equals(resend.getText().toString())));
    }
}
