package com.dh.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.dh.DHSDKHelper;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.log.DHExecutorManager;
import com.dh.log.DHLogManager;
import com.dh.plugin.DHSDKPlugin;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnenex.unity.DHUnityHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHAnalysisTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    private DHServer server;
    private Activity activity;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        server = DHServer.start();
        serverUrl = DHMetaDataUtils.getString(ctx, DHUrl.SERVER_URL);
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url());
        activity = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=ad"))).setup().get();
        init();
    }

    /** the game's init, its log pipeline built anew for this test's server (the plugin builds it once) */
    private static void init() throws Exception {
        Field handlers = DHLogManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
        Field logInit = DHSDKPlugin.class.getDeclaredField("logInit");
        logInit.setAccessible(true);
        logInit.set(DHSDKHelper.getInstance(), false);
        DHUnityHelper.init(null);
    }

    @After
    public void tearDown() {
        DHSDKHelper.getInstance().getAnalysis().setUid(activity, "");
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, serverUrl);
        DHMetaDataUtils.putString(ctx, "dh_analysisName", "dianhun");
        DHMetaDataUtils.putBoolean(ctx, "use_firebase", false);
        server.stop();
    }

    /** the reports that reached the log server once the log thread is done */
    private List<JSONObject> logs() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DHExecutorManager.post(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return server.logs;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void trackReachesLogServerWithValues() throws Exception {
        DHUnityHelper.track("level_up", map("level", "3"));

        JSONObject o = logs().get(0);
        assertEquals("000000::SDK_CLIENT_TRACK", o.getString("event_id"));
        assertEquals("level_up", o.getString("event_name"));
        assertEquals("3", o.getString("level"));
        assertEquals("10001", o.getString("product_id"));
    }

    @Test
    public void secondInitReportsLogOnce() throws Exception {
        DHUnityHelper.init(null);
        DHUnityHelper.log("777003::SHOP_OPEN", new HashMap<>(map("shop", "gems")));
        assertEquals(1, logs().size());
    }

    @Test
    public void trackPlatformPicksDianhunOrFirebase() throws Exception {
        DHMetaDataUtils.putBoolean(ctx, "use_firebase", true);
        init();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(ctx);
        int before = firebase.events.size();

        DHUnityHelper.track("buy", map("track_platform", "dianhun", "sku", "gem"));
        DHUnityHelper.track("ad_view", map("track_platform", "firebase", "slot", "s1"));

        List<JSONObject> logs = logs();
        assertEquals(1, logs.size());
        assertEquals("buy", logs.get(0).getString("event_name"));
        assertEquals("gem", logs.get(0).getString("sku"));
        assertFalse(logs.get(0).has("track_platform"));
        assertEquals(Collections.singletonList("ad_view"), firebase.events.subList(before, firebase.events.size()));
        Bundle params = firebase.params.get(before);
        assertEquals("s1", params.getString("slot"));
    }

    @Test
    public void uidAndLifecycleReachChannel() throws Exception {
        DHSDKHelper.getInstance().getAnalysis().setUid(activity, "u1");
        DHUnityHelper.onCreate(activity);
        DHUnityHelper.onResume(activity);
        DHUnityHelper.onPause(activity);
        DHUnityHelper.onDestroy(activity);

        List<String> names = new ArrayList<>();
        for (JSONObject o : logs()) {
            names.add(o.getString("event_name"));
            assertEquals("u1", o.getString("uid"));
        }
        assertEquals("[app_open, app_resume, app_pause, app_destroy]", names.toString());
        assertEquals("game://open?from=ad", server.logs.get(0).getString("deep_link"));
    }

    @Test
    public void nullValueIsReportedAndEmptyNameFailsInit() throws Exception {
        DHSDKHelper.getInstance().getAnalysis().trackEvent(activity, "e1", null);
        JSONObject o = logs().get(0);
        assertEquals("000000::SDK_CLIENT_TRACK", o.getString("event_id"));
        assertTrue(new String(Base64.decode(o.getString("log"), Base64.DEFAULT), "UTF-8")
                .endsWith("eventValue is null"));

        DHMetaDataUtils.putString(ctx, "dh_analysisName", "");
        DHAnalysis.getInstance().init(activity, (request, result, json) -> got.add(request + " " + result + " " + json));
        assertEquals(Collections.singletonList("0 1 init params fail"), got);
    }
}
