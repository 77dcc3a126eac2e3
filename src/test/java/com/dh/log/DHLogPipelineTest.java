package com.dh.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.log.base.util.DHLogJson;
import com.dh.log.error.DHErrorBaseInfo;
import com.dh.log.error.DHErrorHandler;
import com.dh.log.game.DHGameBaseInfo;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHLogPipelineTest {

    private DHServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = DHServer.start();
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url());
        // the handler list lives for the process: start each test without the handlers of earlier ones
        Field handlers = DHLogManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the pipeline as the plugin's init builds it */
    private void build(Class<?> baseInfo, String url) {
        DHLogInit.builder().context(ctx).baseInfo(baseInfo).url(url).tag("401")
                .register(new DHErrorHandler()).build();
    }

    /** waits until the log thread has done everything handed to it so far */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DHExecutorManager.post(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    private static String decodeLog(JSONObject o) throws Exception {
        return new String(Base64.decode(o.getString("log"), Base64.DEFAULT), "UTF-8");
    }

    @Test
    public void errorReportReachesLogServerWithBaseInfo() throws Exception {
        build(DHErrorBaseInfo.class, DHUrl.logUrl(ctx));
        DHLogger.e("000000::X", "401", DHLogJson.Json().data("k", "v").toJson());
        drain();

        assertEquals(1, server.logs.size());
        JSONObject o = server.logs.get(0);
        assertEquals("android", o.getString("dev_os"));
        assertEquals(ctx.getPackageName(), o.getString("pkg_name"));
        assertEquals("10001", o.getString("product_id"));
        assertEquals("1", o.getString("from_ch"));
        assertEquals("v", o.getString("k"));
        assertEquals("e", o.getString("log_level"));
        assertEquals("debug", o.getString("log_type"));
        assertEquals("000000::X", o.getString("event_id"));
    }

    @Test
    public void debugReportWithGameBaseInfoCarriesItsTags() throws Exception {
        build(DHGameBaseInfo.class, DHUrl.logUrl(ctx));
        DHLogger.d("000000::G", "401", DHLogJson.Json().data("k", "v").toJson());
        drain();

        JSONObject o = server.logs.get(0);
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), o.getString("cpu_cores"));
        assertTrue(o.getString("dev_res"), o.getString("dev_res").matches("\\d+\\*\\d+"));
        assertEquals("dhunion", o.getString("channel_name"));
        assertEquals("dh", o.getString("ad_channel"));
        assertEquals("d", o.getString("log_level"));
    }

    @Test
    public void logJsonEncodesLogAndAddsSubEventTimeAndBase() throws Exception {
        JSONObject o = new JSONObject(DHLogJson.Json().base("game", "g1").data("k", "v").log("trace 1").toJson());
        assertEquals("trace 1", decodeLog(o));
        assertEquals("0", o.getString("sub_event_id"));
        assertTrue(o.getString("record_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("g1", o.getString("game"));
        assertEquals("v", o.getString("k"));

        // the data goes with each report, the base stays for the next ones
        JSONObject next = new JSONObject(DHLogJson.Json().data("a", "b").toJson());
        assertEquals("g1", next.getString("game"));
        assertFalse(next.has("k"));
    }

    @Test
    public void uncaughtExceptionOnBuildThreadIsReported() throws Exception {
        Thread game = new Thread(() -> {
            build(DHErrorBaseInfo.class, DHUrl.logUrl(ctx));
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        drain();

        JSONObject o = server.logs.get(0);
        assertEquals("000000::uncaught_exception", o.getString("event_id"));
        assertEquals("e", o.getString("log_level"));
        assertTrue(decodeLog(o).contains("IllegalStateException: boom"));
    }

    @Test
    public void noHandlerForTagOrEmptyUrlPostsNothing() throws Exception {
        build(DHErrorBaseInfo.class, "");
        DHLogger.e("000000::X", "401", DHLogJson.Json().data("k", "v").toJson());
        build(DHErrorBaseInfo.class, DHUrl.logUrl(ctx));
        DHLogger.e("000000::X", "402", DHLogJson.Json().data("k", "v").toJson());
        // the agent's upload without a logId is switched off
        DHLogAgent.getInstance().initLog(ctx, "2.81", "1.0");
        DHLogAgent.getInstance().onEvent(ctx, LogEvent.EVENT_LOGIN, LogEvent.LOGIN_TYPE_COMMON);
        drain();

        assertTrue(server.received("/log/upload").isEmpty());
    }

    @Test
    public void failedPostIsRetriedTwice() throws Exception {
        server.route("/busy", r -> new DHServer.Response(503, "busy"));
        build(DHErrorBaseInfo.class, server.url() + "busy");
        DHLogger.w("000000::X", "401", DHLogJson.Json().data("k", "v").toJson());
        drain();

        assertEquals(3, server.received("/busy").size());
        assertEquals("000000::X", new org.json.JSONArray(server.received("/busy").get(2).bodyText())
                .getJSONObject(0).getString("event_id"));
    }
}
