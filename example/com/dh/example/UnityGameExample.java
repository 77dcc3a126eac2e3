package com.dh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.selnenex.unity.DHUnityHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's part: a Unity game on Android calling the SDK's Unity bridge, run under Robolectric
 * (README: "Run the example"). It prints every callback as "request result json".
 * Not a test: only the example profile (mvn -Pexample) compiles and runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    private final DHUnityHelper.IDHUnityCallback unity = new DHUnityHelper.IDHUnityCallback() {
        @Override
        public void onDHSDKResult(int request, int result, String json) {
            System.out.println(request + " " + result + " " + json);
        }

        @Override
        public void onDHSDKResult(String request, int result, String json) {
            System.out.println(request + " " + result + " " + json);
        }
    };

    private static void step(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> " + name);
    }

    @Test
    public void play() throws Exception {
        DHServer server = DHServer.start();
        DHMetaDataUtils.putString(RuntimeEnvironment.getApplication(), DHUrl.SERVER_URL, server.url());
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        DHUnityHelper.onCreate(game);
        DHUnityHelper.onResume(game);

        step("init");
        DHUnityHelper.init(unity);
        step("query dh_appId: " + DHUnityHelper.query("dh_appId"));
        DHUnityHelper.requireChannelId(unity);
        step("login");
        DHUnityHelper.login(unity);
        step("ad isReady");
        HashMap<String, String> ad = new HashMap<>();
        ad.put("uid", "player1");
        ad.put("event_type", "isReady");
        DHUnityHelper.playAd(ad, unity);
        step("track, log");
        HashMap<String, String> event = new HashMap<>();
        event.put("level", "3");
        DHUnityHelper.track("level_up", event);
        DHUnityHelper.log("000000::GAME_LEVEL_UP", event);
        step("share link, share photo");
        DHUnityHelper.share("{\"platform\":\"2\",\"type\":\"0\",\"title\":\"Come play\",\"linkUrl\":\"https://game.example/invite\"}", unity);
        DHUnityHelper.share("{\"platform\":\"1\",\"type\":\"1\",\"imageUrl\":\"/sdcard/shot.png\"}", unity);
        step("push");
        DHUnityHelper.startPush();
        DHUnityHelper.setAlias("player1", unity);
        DHUnityHelper.setTags("[\"vip\",\"cn\"]", unity);
        step("faq");
        DHUnityHelper.setUid("player1", new HashMap<String, String>());
        DHUnityHelper.showChat();
        Intent chat = shadowOf(game).getNextStartedActivity();
        System.out.println("opened " + chat.getComponent().getShortClassName() + " " + chat.getStringExtra("page"));
        step("pay");
        DHUnityHelper.pay("{\"productId\":\"gem_60\",\"price\":\"6\",\"orderId\":\"o1\"}", unity);
        step("logout");
        DHUnityHelper.logout(unity);
        step("exit");
        DHUnityHelper.exit(unity);
        DHUnityHelper.onPause(game);
        DHUnityHelper.onDestroy(game);
        step("done");
        server.stop();
    }
}
