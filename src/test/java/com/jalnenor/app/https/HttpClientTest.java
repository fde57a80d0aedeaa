/*
 * Drives real HttpApi calls through HttpClient to StandInServer and records what reaches the
 * callbacks. The tests check the request's method, host and form fields, the order of the
 * callbacks on success, on a server error code and on a network failure, and the type each raw
 * callback receives. The JVM's http.proxyPort setting is the way to the server, and one test
 * points it at a closed port for a while.
 */
package com.jalnenor.app.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.LoginBean;

import example.api.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** HttpApi -> HttpClient -> stand-in server, and the reply back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private StandInServer server;
    private Context context;

    /** Records the callback methods in the order they are called. */
    abstract static class Recorder<T> extends ResponseCallback<T> {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Only onSucceed sets this; it stays null on any error path.
         */
        T data;

        @Override
        public void onSucceed(Context context, T data) {
            this.data = data;
            calls.add("succeed");
        }

        @Override
        public void onFinished(Context context) {
            calls.add("finished");
        }

        @Override
        public void onError(Context context, String msg) {
            calls.add("error " + msg);
        }

        @Override
        public void onError(String code) {
            calls.add("code " + code);
        }

        @Override
        public void onError(String code, String message) {
            calls.add("code+message " + code + " " + message);
        }

        boolean done() {
            // Finished alone is not enough: success must also have reported "succeed", and an
            // error must also have reported at least one error entry.
            return calls.contains("finished") && (calls.size() > 1);
        }
    }

    @Before
    public void setUp() {
        server = StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginPostsItsFormAndGetsTheUserBack() {
        Recorder<LoginBean> callback = new Recorder<LoginBean>() {
        };
        // The empty code argument is sent as it is; the test checks only the phone number, the
        // device id and the appInfo JSON that the client adds.
        HttpApi.login(context, "13800001234", "", "Pixel", "dev-1", "gt-1", callback);

        assertTrue(TestUtil.idleUntil(callback::done));
        assertEquals(Arrays.asList("succeed", "finished"), callback.calls);
        assertEquals("10086", callback.data.accountId);
        assertEquals("tk-10086", callback.data.loginToken);
        StandInServer.Request request = server.last("/userCenter/account/login");
        assertEquals("POST", request.method);
        // The host header is api.example even though the connection goes to the local proxy port.
        assertEquals("api.example", request.host);
        assertEquals("13800001234", request.params.get("phoneNum"));
        assertEquals("dev-1", request.params.get("deviceId"));
        assertTrue(request.params.get("appInfo").contains("\"platform\":\"android\""));
    }

    @Test
    public void serverErrorEndsWithOnFinishedThenCodeAndMessage() {
        server.reply("/userCenter/account/login", "{\"returnCode\":\"1001\",\"errorMsg\":\"验证码错误\",\"data\":null}");
        Recorder<LoginBean> callback = new Recorder<LoginBean>() {
        };
        HttpApi.login(context, "13800001234", "", "Pixel", "dev-1", "gt-1", callback);

        assertTrue(TestUtil.idleUntil(callback::done));
        // On a returnCode other than 200, onFinished comes first, then each onError overload in
        // turn: the message, the code, then both together.
        assertEquals(Arrays.asList("finished", "error 验证码错误", "code 1001", "code+message 1001 验证码错误"), callback.calls);
    }

    @Test
    public void networkFailureReports10002() throws Exception {
        // Binding port 0 yields a free port that is closed again when the try block ends. Using it
        // as the proxy port makes the connection fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Recorder<LoginBean> callback = new Recorder<LoginBean>() {
        };
        HttpApi.login(context, "13800001234", "", "Pixel", "dev-1", "gt-1", callback);

        assertTrue(TestUtil.idleUntil(callback::done));
        // The proxy port is pointed back at the server so later requests in this JVM reach it
        // again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        String msg = ResultCode.NET_ERROR.msg;
        // A connection failure is reported with code 10002 and ResultCode.NET_ERROR's message, in
        // the same order as a server error.
        assertEquals(Arrays.asList("finished", "error " + msg, "code 10002", "code+message 10002 " + msg), callback.calls);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rawCallbacksGetTheTypeHttpApiDeclares() {
        server.reply("/userCenter/account/checkPhoneNum", "{\"returnCode\":\"200\",\"data\":{\"accountId\":\"7\",\"onlyType\":\"1\"}}");
        server.reply("/communityCenter/articlePostloan/isAdmin", "{\"returnCode\":\"200\",\"data\":\"1\"}");
        // One slot per request. Each slot stays null until its callback runs, which the idle loop
        // below waits for.
        final Object[] got = new Object[3];
        HttpApi.checkPhoneNum(context, "13800001234", new SimpleCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                got[0] = data;
            }
        });
        HttpApi.checkAdmin(context, new HashMap<String, String>(), new SimpleCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                got[1] = data;
            }
        });
        HttpApi.getSmsCode(context, "13800001234", "2", new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                got[2] = data;
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onError(Context context, String msg) {
            }
        });

        assertTrue(TestUtil.idleUntil(() -> got[0] != null && got[1] != null && got[2] != null));
        // A raw callback still gets the type HttpApi declares for the call: a LoginBean for
        // checkPhoneNum, the bare String "1" for checkAdmin, and the whole reply as a JSONObject
        // for getSmsCode.
        assertEquals("1", ((LoginBean) got[0]).onlyType);
        assertEquals("1", got[1]);
        assertEquals("200", ((JSONObject) got[2]).optString("returnCode"));
    }

    @Test
    public void getAppendsTheFormToAUrlThatHasAQuery() {
        // A null callback is passed; the test checks only the outgoing request.
        HttpApi.queryArticleDetail(context, "42", "7", new HashMap<String, String>(), null);

        assertTrue(TestUtil.idleUntil(() -> server.last("/communityCenter/articleloan/articleTypeDetail") != null));
        StandInServer.Request detail = server.last("/communityCenter/articleloan/articleTypeDetail");
        assertEquals("GET", detail.method);
        // The form fields reach the server as GET parameters next to whatever query the URL
        // already has.
        assertEquals("7", detail.params.get("accountId"));
        assertTrue(detail.params.containsKey("appInfo"));
    }
}
