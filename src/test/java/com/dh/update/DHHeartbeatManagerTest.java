package com.dh.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.log.DHExecutorManager;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.stub.DHServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

// Robolectric's Conscrypt provider breaks the JDK's TLS that the heartbeat's HttpsURLConnection uses
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class DHHeartbeatManagerTest {

    private static final String PATH = "/heartbeat/acptapi";
    private DHServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final IDHSDKCallback callback = (request, result, data) ->
            results.add(request + "," + result + "," + data + "," + (Looper.myLooper() == Looper.getMainLooper()));

    @Before
    public void setUp() throws Exception {
        server = DHServer.startHttps();
        HttpsURLConnection.setDefaultSSLSocketFactory(DHServer.sslContext().getSocketFactory());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheManager.put("dh_appId", "10001");
        CacheManager.put("dh_channelId", "1");
        config("{\"interval\":1,\"acptapi\":\"" + server.url() + "heartbeat/acptapi\",\"gamepart\":\"7\"}");
    }

    @After
    public void tearDown() throws Exception {
        DHHeartbeatManager.stopHeartbeat();
        // a tick still running would queue itself again after the clear and tick in the next test
        settle();
        executor().getQueue().clear();
        server.stop();
    }

    /** a new config for a manager that has not started yet */
    private void config(String heartbeat) throws Exception {
        CacheManager.put("heartbeat", heartbeat);
        DHHeartbeatManager.mHeartbeat = null;
        executor().getQueue().clear();
        Field isStart = DHHeartbeatManager.class.getDeclaredField("isStart");
        isStart.setAccessible(true);
        isStart.set(null, false);
    }

    private static ScheduledThreadPoolExecutor executor() throws Exception {
        Field f = DHExecutorManager.class.getDeclaredField("executors");
        f.setAccessible(true);
        return (ScheduledThreadPoolExecutor) f.get(null);
    }

    /** waits until the SDK's executor has run what is due, then runs the UI thread's queue */
    private static void settle() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        DHExecutorManager.post(done);
        done.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the heartbeat's next tick now instead of a minute later */
    private static void nextTick() throws Exception {
        for (Runnable tick : executor().getQueue().toArray(new Runnable[0])) {
            executor().remove(tick);
            DHExecutorManager.post(tick);
        }
        settle();
    }

    private static String login(String accountid, String logintype) {
        return "{\"accountid\":\"" + accountid + "\",\"token\":\"tk\",\"logintype\":\"" + logintype + "\",\"mobileinfo\":\"dev-1\"}";
    }

    private List<String> ttls() {
        List<String> ttls = new ArrayList<>();
        for (DHServer.Request r : server.received(PATH)) {
            ttls.add(r.params.get("ttl"));
        }
        return ttls;
    }

    @Test
    public void loginStartsHeartbeatWithTtl() throws Exception {
        DHHeartbeatManager.autoStart(activity, login("a1", "LoginType_Kd"), callback);
        settle();
        assertEquals("[a1,10001,5,tk," + DHDeviceUtils.getDeviceMD5(activity) + ",7,1]", ttls().toString());
        nextTick();
        assertEquals(2, ttls().size());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginTypeNamesMapToNumbers() throws Exception {
        String[] names = {"LoginType_Common", "LoginType_Quick_Tjl", "LoginType_Kd", "LoginType_Reg",
                "LoginType_Quick_Visitor", "LoginType_Quick_History"};
        String[] numbers = {"1", "2", "5", "9", "10", "11"};
        for (int i = 0; i < names.length; i++) {
            DHHeartbeatManager.startHeartbeat(activity, login("a1", names[i]), callback);
            assertEquals(names[i], numbers[i], DHHeartbeatManager.getHeartbeatParam(activity).split(",")[2]);
        }
    }

    @Test
    public void answerForThisAccountOrDeviceCallsBackOnUiThread() throws Exception {
        server.heartbeatData = "{\"account_id\":\"a1\",\"msg\":\"rest\"}";
        DHHeartbeatManager.startHeartbeat(activity, login("a1", "LoginType_Common"), callback);
        settle();
        assertEquals("[32,0,{\"account_id\":\"a1\",\"msg\":\"rest\"},true]", results.toString());

        server.heartbeatData = "{\"account_id\":\"b2\",\"dev_uuid\":\"dev-2\",\"action\":\"logout\"}";
        nextTick();
        assertEquals(1, results.size());

        server.heartbeatData = "{\"dev_uuid\":\"dev-1\"}";
        nextTick();
        assertEquals("32,0,{\"dev_uuid\":\"dev-1\"},true", results.get(1));
        assertEquals(3, ttls().size());
    }

    @Test
    public void stopHeartbeatSilencesTheTicks() throws Exception {
        DHHeartbeatManager.startHeartbeat(activity, login("a1", "LoginType_Common"), callback);
        settle();
        DHHeartbeatManager.stopHeartbeat();
        nextTick();
        assertEquals(1, ttls().size());
    }

    @Test
    public void noAccountNoConfigOrAutoStartOffStartsNothing() throws Exception {
        DHHeartbeatManager.startHeartbeat(activity, login("", "LoginType_Common"), callback);
        settle();
        config("");
        DHHeartbeatManager.startHeartbeat(activity, login("a1", "LoginType_Common"), callback);
        settle();
        config("{\"interval\":1,\"acptapi\":\"" + server.url() + "heartbeat/acptapi\",\"autoStart\":false}");
        DHHeartbeatManager.autoStart(activity, login("a1", "LoginType_Common"), callback);
        settle();
        assertTrue(ttls().isEmpty());
        assertTrue(executor().getQueue().isEmpty());
    }
}
