package com.dh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.plugin.base.ad.DHBaseAd;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.selnenex.unity.DHUnityHelper;
import com.selnenex.unity.UnityAnswers;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reward video through the Unity bridge: DHUnityHelper.playAd → DHAd → DHAd2topon → ADTopon (TopOn).
 */
@RunWith(RobolectricTestRunner.class)
public class DHAdTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final UnityAnswers got = new UnityAnswers();
    private final DHUnityHelper.IDHUnityCallback unity = got;
    private DHServer server;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        server = DHServer.start();
        serverUrl = DHMetaDataUtils.getString(ctx, DHUrl.SERVER_URL);
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        DHUnityHelper.init(unity);
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();
    }

    @After
    public void tearDown() {
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, serverUrl);
        DHMetaDataUtils.putString(ctx, "dh_adName", "topon");
        server.stop();
    }

    private List<String> playAd(String eventType) {
        DHUnityHelper.playAd(Collections.singletonMap("event_type", eventType), unity);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void playAdPlaysTheRewardVideo() {
        // 关闭后重新加载, 已得奖励时回调 ready
        assertEquals("[7 0 topon onReward, 25 0 topon ad ready]", playAd("playAd").toString());
    }

    @Test
    public void couldPlayAdAnswersReadyWhenLoaded() {
        assertEquals("[25 0 ad is ready]", playAd("couldPlayAd").toString());
    }

    @Test
    public void isReadyAnswersThroughExec() {
        assertEquals("[25 0 ad is ready]", playAd("isReady").toString());
        // 广告模块以请求码 5 回复就绪
        new DHBaseAd() {
            @Override
            public void couldPlayAd(Activity activity, String placementId, int adType, IDHSDKCallback callback) {
                callback.onDHSDKResult(5, 0, "ok");
            }
        }.exec(null, "{\"event_type\":\"isReady\"}", new IDHUnionSDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                got.add(data);
            }

            @Override
            public void onFailure(Throwable t, int code, String error) {
            }
        });
        assertTrue(got.get(1), got.get(1).contains("\"resultCode\":0"));
    }

    @Test
    public void couldPlayAdAnswersOnceLoadedAndPlayAdAfterDestroyFails() {
        // 重新初始化, 广告尚未加载
        DHUnityHelper.init(unity);
        assertTrue(playAd("couldPlayAd").contains("25 0 topon ad ready"));
        got.clear();
        DHUnityHelper.onDestroy(UnityPlayer.currentActivity);
        assertEquals("[7 1 ad sdk not init]", playAd("playAd").toString());
    }

    @Test
    public void notReadyNoMapOrNoAdName() {
        DHUnityHelper.playAd(Collections.singletonMap("event_type", "playAd"), unity);
        // 播放后下一条广告还未加载
        assertTrue(playAd("playAd").contains("25 1 ad is not ready"));
        got.clear();
        DHUnityHelper.playAd(null, unity);
        DHMetaDataUtils.getMetaData(ctx).remove("dh_adName");
        assertEquals("[7 1  json is null, 0 1 init params fail]", playAd("couldPlayAd").toString());
    }
}
