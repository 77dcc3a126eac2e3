package com.dh.platform.channel.esoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.platform.DHPlatform;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.dh.update.DHHeartbeatManager;
import com.selnenex.unity.DHUnityHelper;
import com.selnenex.unity.UnityAnswers;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DHPlatform2esoulTest {

    private static final String SIGNIN = "dh_signin_dialog";
    private final UnityAnswers got = new UnityAnswers();
    private final DHUnityHelper.IDHUnityCallback unity = got;
    private DHServer server;
    private Activity activity;
    private String channelName, serverUrl, heartbeat;
    private Object channel;

    /** sets a field (owner null: a static one), returns what it held */
    private static Object swap(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(owner);
        f.set(owner, value);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        server = DHServer.start();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        channelName = DHMetaDataUtils.getString(activity, "dh_channelName");
        serverUrl = DHMetaDataUtils.getString(activity, DHUrl.SERVER_URL);
        heartbeat = CacheManager.getString("heartbeat");
        channel = DHPlatform.getInstance().getChannel();
        DHMetaDataUtils.putString(activity, "dh_channelName", "esoul");
        DHMetaDataUtils.putString(activity, DHUrl.SERVER_URL, server.url());
        DHUnityHelper.init(unity);
        // 心跳不在此测试: 不配置心跳
        CacheManager.put("heartbeat", "");
        swap(DHHeartbeatManager.class, null, "mHeartbeat", null);
        DHSigninHelper.getInstance().setSigninStatus(activity, false);
        got.clear();
    }

    @After
    public void tearDown() throws Exception {
        DHUnityHelper.onDestroy(activity);
        DHMetaDataUtils.putString(activity, "dh_channelName", channelName);
        DHMetaDataUtils.putString(activity, DHUrl.SERVER_URL, serverUrl);
        CacheManager.put("heartbeat", heartbeat);
        swap(DHPlatform.class, DHPlatform.getInstance(), "channel", channel);
        server.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() ? f : null;
    }

    private TextView view(String tag, String id) {
        return (TextView) shown(tag).getView().findViewById(DHResourceUtils.getId(id, activity));
    }

    /** the player types an account and password and confirms; returns what Unity got then */
    private String enter(String tag, String account, String password) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        int answers = got.size();
        ((EditText) view(tag, "dh_signin_account")).setText(account);
        ((EditText) view(tag, "dh_signin_password")).setText(password);
        view(tag, "dh_signin_confirm").performClick();
        waitFor(() -> got.size() > answers || ShadowToast.shownToastCount() > toasts);
        return got.size() > answers ? got.get(answers) : null;
    }

    private String login() throws InterruptedException {
        DHUnityHelper.login(unity);
        return enter(SIGNIN, "alice", "pw1");
    }

    private void loginAgain() throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        DHUnityHelper.login(unity);
        waitFor(() -> !got.isEmpty() || ShadowToast.shownToastCount() > toasts);
    }

    private String string(String name) {
        return DHResourceUtils.getString(name, activity);
    }

    @Test
    public void firstLoginShowsDialogAndSignsIn() throws Exception {
        DHUnityHelper.login(unity);
        assertEquals(string("dh_signin_title"), view(SIGNIN, "dh_signin_title").getText().toString());
        String answer = enter(SIGNIN, "alice", "pw1");
        assertTrue(answer, answer.startsWith("1 0 "));
        JSONObject data = new JSONObject(answer.substring(4));
        assertEquals("100001", data.getString("accountid"));
        assertEquals(server.signin.tokens.keySet().iterator().next(), data.getString("token"));
        assertEquals("LoginType_Common", data.getString("logintype"));
        assertNull(shown(SIGNIN));
        assertEquals(1, got.size());
    }

    @Test
    public void loginAgainUsesNewestStoredTokenWithoutDialog() throws Exception {
        login();
        DHUnityHelper.logout(unity);
        DHUnityHelper.login(unity);
        JSONObject bob = new JSONObject(enter(SIGNIN, "bob", "pw2").substring(4));
        got.clear();
        loginAgain();
        assertEquals(1, got.size());
        JSONObject again = new JSONObject(got.get(0).substring(4));
        assertEquals("100002 " + bob.getString("token") + " LoginType_Quick_History",
                again.getString("accountid") + " " + again.getString("token") + " " + again.getString("logintype"));
        assertNull(shown(SIGNIN));
        assertEquals(1, server.received("/signin/token").size());
    }

    @Test
    public void expiredOrUnansweredTokenShowsDialog() throws Exception {
        login();
        server.signin.tokens.clear();
        got.clear();
        loginAgain();
        assertEquals(string("dh_err_token_expire"), ShadowToast.getTextOfLatestToast());
        assertTrue(DHSigninDBHelper.getIntance(activity).loadSigninInfos(activity).isEmpty());
        assertTrue(enter(SIGNIN, "alice", "pw1").startsWith("1 0 "));

        // 服务器无法回答: 提示登录失败, 账号保留
        server.route("/signin/token", r -> new DHServer.Response(503, "busy"));
        got.clear();
        loginAgain();
        assertEquals(string("dh_err_signin_fail"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DHSigninDBHelper.getIntance(activity).loadSigninInfos(activity).size());
        assertTrue(shown(SIGNIN) != null && got.isEmpty());
    }

    @Test
    public void linkShowsDialogInLinkMode() throws Exception {
        DHUnityHelper.link(unity);
        String tag = "dh_link_signin_dialog";
        assertEquals(string("dh_link_title"), view(tag, "dh_signin_title").getText().toString());
        String answer = enter(tag, "bob", "pw2");
        assertTrue(answer, answer.startsWith("23 0 {"));
        assertEquals("bob", new JSONObject(answer.substring(5)).getString("uname"));
        assertNull(shown(tag));
    }

    @Test
    public void logoutThenLoginShowsDialogAndExit() throws Exception {
        login();
        got.clear();
        DHUnityHelper.logout(unity);
        DHUnityHelper.login(unity);
        assertTrue(shown(SIGNIN) != null);
        DHUnityHelper.exit(unity);
        assertEquals("[4 0 loginout success, 3 0 exit game]", got.toString());
    }

    @Test
    public void wrongPasswordKeepsDialogAndCloseAnswersOnce() throws Exception {
        login();
        DHUnityHelper.logout(unity);
        got.clear();
        DHUnityHelper.login(unity);
        assertNull(enter(SIGNIN, "alice", "wrong"));
        assertEquals(string("dh_err_signin_fail"), ShadowToast.getTextOfLatestToast());
        view(SIGNIN, "dh_signin_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1 1 cancel login]", got.toString());
        assertNull(shown(SIGNIN));
    }
}
