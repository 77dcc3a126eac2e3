package com.dh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.a.a_2;
import com.anythink.splashad.api.ATSplashAdListener;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.platform.channel.dianhun.DHPlatform2dianhun;
import com.dh.platform.channel.facebook.DHPlatform2facebook;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.dh.stub.UpdateServer;
import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.base.BaseService;
import com.galtenor.assetsonly.main.BGService;
import com.galtenor.assetsonly.preferences.PreferencesHelper;
import com.galtenor.open.GlobalSettings;
import com.selnenex.unity.DHUnityHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's part: a Unity game on Android calling the SDK's Unity bridge, run under Robolectric
 * (README: "Run the example"). It prints every callback as "request result json".
 * Not a test: only the example profile (mvn -Pexample) compiles and runs it.
 */
// Robolectric's Conscrypt provider breaks the JDK's TLS that the heartbeat's HttpsURLConnection uses
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    private volatile int answers;

    private final DHUnityHelper.IDHUnityCallback unity = new DHUnityHelper.IDHUnityCallback() {
        @Override
        public void onDHSDKResult(int request, int result, String json) {
            answers++;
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

    /** runs the main thread until the SDK answers (its servers take a moment), at most 5 s */
    private void awaitAnswer() throws InterruptedException {
        int before = answers;
        for (int i = 0; i < 200 && answers == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** the player types an account and password into the sign-in dialog and confirms */
    private void signIn(Activity game, String tag, String account, String password) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = game.getFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getView().findViewById(DHResourceUtils.getId("dh_signin_account", game))).setText(account);
        ((EditText) dialog.getView().findViewById(DHResourceUtils.getId("dh_signin_password", game))).setText(password);
        System.out.println("(signs in as " + account + ")");
        dialog.getView().findViewById(DHResourceUtils.getId("dh_signin_confirm", game)).performClick();
        awaitAnswer();
    }

    /** the player taps a button of the union login dialog */
    private void tap(Activity game, String id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("(taps " + id + ")");
        ShadowToast.reset();
        game.getFragmentManager().findFragmentByTag("dh_signin_union_dialog").getView()
                .findViewById(DHResourceUtils.getId(id, game)).performClick();
        awaitAnswer();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** the player chooses a login channel in the union login dialog */
    private void choose(Activity game, int position) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = game.getFragmentManager().findFragmentByTag("dh_signin_union_dialog").getView()
                .findViewById(DHResourceUtils.getId("dhui2_signin_list", game));
        System.out.println("(chooses " + list.getAdapter().getItem(position) + ")");
        list.performItemClick(null, position, position);
        awaitAnswer();
    }

    /** the splash ad the game shows in its activity before it calls the SDK */
    private final ATSplashAdListener splash = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            System.out.println("splash loaded");
        }

        @Override
        public void onNoAdError(AdError adError) {
            System.out.println("splash no ad " + adError.printStackTrace());
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            System.out.println("splash shown " + entity);
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            System.out.println("splash clicked");
        }

        @Override
        public void onAdDismiss(ATAdInfo entity) {
            System.out.println("splash dismissed");
        }
    };

    /** the game's Application: the module updater starts, BaseService fetches the newer module the server holds and hands on to BGService */
    private static void startModules(DHServer server) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UpdateServer update = new UpdateServer(server);
        update.hold("ui", 2, "lbui.jar", Files.readAllBytes(Paths.get("src/main/assets/lbui.jar")));
        GlobalSettings.SELECTED_AREA = 2;
        LebianSdk.start(app);
        // the update server's domain, as a query of the backup domains would have stored it
        PreferencesHelper.putString(app, "lebian_module_base", "sDomain", update.domain());
        PreferencesHelper.putLong(app, "lebian_module_base", "last_time", System.currentTimeMillis());
        Intent base = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BaseService.class, base).create().startCommand(0, 1);
        Intent bg = null;
        for (int i = 0; i < 200 && bg == null; i++) {
            Thread.sleep(25);
            bg = shadowOf(app).getNextStartedService();
        }
        System.out.println("modules: must loaded " + (LebianSdk.MUST_CL != null) + ", update queries "
                + server.received("/chksdkupdate.php").size() + ", ui 2 downloads "
                + server.received("/lebian/ui.zip").size() + ", started "
                + (bg == null ? null : bg.getComponent().getShortClassName()));
        // the main module's background service takes the hand-off
        Robolectric.buildService(BGService.class, bg).create().startCommand(0, 1);
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("BGService").isEmpty(); i++) {
            Thread.sleep(25);
        }
        System.out.println("BGService got: " + ShadowLog.getLogsForTag("BGService").get(0).msg);
    }

    @Test
    public void play() throws Exception {
        DHServer server = DHServer.start();
        DHMetaDataUtils.putString(RuntimeEnvironment.getApplication(), DHUrl.SERVER_URL, server.url());
        DHServer heartbeat = DHServer.startHttps();
        HttpsURLConnection.setDefaultSSLSocketFactory(DHServer.sslContext().getSocketFactory());
        DHMetaDataUtils.putString(RuntimeEnvironment.getApplication(), "heartbeat",
                "{\"interval\":1,\"acptapi\":\"" + heartbeat.url() + "heartbeat/acptapi\",\"gamepart\":\"1\"}");
        step("module updater");
        startModules(server);
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        step("splash ad");
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        a_2.a(game, "b5f0000000002").a(container, splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        DHUnityHelper.onCreate(game);
        DHUnityHelper.onResume(game);

        step("init");
        DHUnityHelper.init(unity);
        step("query dh_appId: " + DHUnityHelper.query("dh_appId"));
        DHUnityHelper.requireChannelId(unity);
        step("login (the union login dialog)");
        // the heartbeat server names this device as one to stop (anti-addiction): request 32 after login
        heartbeat.heartbeatData = "{\"dev_uuid\":\"" + DHDeviceUtils.getDeviceMD5(game) + "\"}";
        DHUnityHelper.login(unity);
        choose(game, 0);
        awaitAnswer();
        heartbeat.heartbeatData = "{}";
        step("ad: isReady, playAd");
        HashMap<String, String> ad = new HashMap<>();
        ad.put("uid", "player1");
        ad.put("event_type", "isReady");
        DHUnityHelper.playAd(ad, unity);
        ad.put("event_type", "playAd");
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

        step("dhunion: guest login, link to facebook");
        DHUnityHelper.login(unity);
        tap(game, "dhui2_signin_guest");
        DHUnityHelper.link("facebook", unity);
        awaitAnswer();
        step("phone: sendSMS, bindPhone with the code it got, queryBindPhone");
        DHUnityHelper.sendSMS("{\"phone\":\"13800000000\"}", unity);
        DHUnityHelper.bindPhone("{\"phone\":\"13800000000\",\"code\":\""
                + DHPlatform2dianhun.getInstance().sms("13800000000") + "\"}", unity);
        DHUnityHelper.queryBindPhone("13800000000", unity);
        step("game user info on the float, user center, facebook friends, invite gift");
        DHUnityHelper.setGameUserInfo("roleLevel", "41");
        DHUnityHelper.showFloat();
        System.out.println("float: " + ((TextView) game.getWindow().getDecorView().findViewWithTag("dh_float")).getText());
        DHUnityHelper.hideFloat();
        System.out.println("float hidden: " + (game.getWindow().getDecorView().findViewWithTag("dh_float") == null));
        ShadowToast.reset();
        DHUnityHelper.openUserCenter("{\"tab\":\"security\"}");
        System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        DHPlatform2facebook.getInstance().addFriend("f1", "Ann");
        DHPlatform2facebook.getInstance().addFriend("f2", "Bo");
        DHUnityHelper.facebookFriends("{\"plugin_type\":\"facebook\",\"event_type\":\"friends\",\"limit\":1}", unity);
        HashMap<String, String> gift = new HashMap<>();
        gift.put("inviteCode", "AX93");
        gift.put("gift", "50_gems");
        DHUnityHelper.gameInviteBestowal(gift, unity);
        step("logout; login again: the guest is linked, the player signs in through facebook");
        DHUnityHelper.logout(unity);
        DHUnityHelper.login(unity);
        tap(game, "dhui2_signin_guest");
        choose(game, 1);
        step("link (the dialog in link mode), close");
        DHUnityHelper.link(unity);
        tap(game, "dhui2_btn_close");
        step("logout");
        DHUnityHelper.logout(unity);

        step("esoul channel: init, login (the sign-in dialog)");
        DHMetaDataUtils.putString(game, "dh_channelName", "esoul");
        DHUnityHelper.init(unity);
        DHUnityHelper.login(unity);
        signIn(game, "dh_signin_dialog", "player1", "secret");
        step("login again (the stored token, no dialog)");
        DHUnityHelper.login(unity);
        awaitAnswer();
        step("link (the dialog in link mode)");
        DHUnityHelper.link(unity);
        signIn(game, "dh_link_signin_dialog", "player2", "secret2");
        step("logout, exit");
        DHUnityHelper.logout(unity);
        DHUnityHelper.exit(unity);
        DHUnityHelper.onPause(game);
        DHUnityHelper.onDestroy(game);
        step("done");
        server.stop();
        heartbeat.stop();
    }
}
