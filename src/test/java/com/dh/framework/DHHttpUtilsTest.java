package com.dh.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dh.framework.utils.DHHttpUtils;
import com.dh.log.callback.DHHttpCallBack;
import com.dh.stub.DHServer;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHHttpUtilsTest {

    private DHServer server;
    private Context ctx;
    private final String[] answer = new String[2];

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = DHServer.start();
        server.route("/echo", r -> new DHServer.Response(200, r.method + " " + r.params.get("k")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DHHttpCallBack<String> callBack() {
        return new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                answer[0] = t;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                answer[1] = errorNo + " " + strMsg;
            }
        };
    }

    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && answer[0] == null && answer[1] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getAndPostSendParamsVersionAndHeaders() throws Exception {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("k", "v 1");
        params.put("channel", "7");
        DHHttpUtils.get(ctx, server.url() + "echo", params, callBack());
        waitForAnswer();
        assertEquals("GET v 1", answer[0]);
        DHServer.Request get = server.received("/echo").get(0);
        assertEquals("2.64", get.params.get("dhunion_version"));
        assertEquals("7", get.headers.get("channel_id"));
        assertEquals("10001", get.headers.get("app_id"));

        answer[0] = null;
        DHHttpUtils.post(ctx, server.url() + "echo", params, callBack());
        waitForAnswer();
        assertEquals("POST v 1", answer[0]);
        assertEquals("2.64", server.received("/echo").get(1).params.get("dhunion_version"));
    }

    @Test
    public void serverErrorReachesOnFailure() throws Exception {
        DHHttpUtils.get(ctx, server.url() + "missing", null, callBack());
        waitForAnswer();
        assertTrue(answer[1], answer[1].startsWith("404"));
    }

    @Test
    public void noNetworkFailsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DHHttpUtils.post(ctx, server.url() + "echo", null, callBack());
        assertEquals("-1 device has no active network", answer[1]);
        assertTrue(server.received("/echo").isEmpty());
    }

    @Test
    public void urlWithQueryString() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("a", "x y");
        assertEquals("http://h/p?a=x+y", DHHttpUtils.getUrlWithQueryString("http://h/p", params));
        assertEquals("http://h/p", DHHttpUtils.getUrlWithQueryString("http://h/p", new ConcurrentHashMap<String, String>()));
    }
}
