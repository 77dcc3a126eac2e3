package com.dh.platform.channel.dhunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog;
import com.dh.platform.channel.dianhun.DHPlatform2dianhun;
import com.dh.sdk.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DHPlatform2dhunionTest {

    private final UnityAnswers got = new UnityAnswers();
    private final DHUnityHelper.IDHUnityCallback unity = got;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final String shippedUrl = DHMetaDataUtils.getString(ctx, DHUrl.SERVER_URL);
    private String heartbeat;
    private DHServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = DHServer.start();
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url());
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        DHUnityHelper.init(unity);
        // the heartbeat that login starts is not part of these tests
        heartbeat = CacheManager.getString("heartbeat");
        heartbeatConfig("");
        DHUnityHelper.logout(unity);
        got.clear();
    }

    @After
    public void tearDown() throws Exception {
        heartbeatConfig(heartbeat);
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, shippedUrl);
        server.stop();
    }

    private static void heartbeatConfig(String config) throws Exception {
        CacheManager.put("heartbeat", config);
        Field f = DHHeartbeatManager.class.getDeclaredField("mHeartbeat");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the next answer Unity gets, the only one */
    private String next() throws InterruptedException {
        await(() -> !got.isEmpty());
        assertEquals(1, got.size());
        return got.remove(0);
    }

    private JSONObject nextOk(int request) throws Exception {
        String answer = next();
        assertTrue(answer, answer.startsWith(request + " 0 {"));
        return new JSONObject(answer.substring((request + " 0 ").length()));
    }

    private DialogFragment dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dh_signin_union_dialog");
    }

    private void click(int id) {
        dialog().getView().findViewById(id).performClick();
    }

    private void choose(int position) {
        ListView list = dialog().getView().findViewById(R.id.dhui2_signin_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String toastAfter(Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginListsChannelsAndSignsInThroughTheChosenOne() throws Exception {
        DHUnityHelper.login(unity);
        ListView list = dialog().getView().findViewById(R.id.dhui2_signin_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("google facebook esoul", list.getAdapter().getItem(0) + " " + list.getAdapter().getItem(1)
                + " " + list.getAdapter().getItem(2));
        choose(0);
        JSONObject account = nextOk(1);
        assertEquals("google", account.getJSONArray("bindChannel").getJSONObject(0).getString("channel"));
        assertTrue(account.has("accountid") && account.has("token"));
        assertEquals(null, dialog());
    }

    @Test
    public void accountAndGuestButtons() throws Exception {
        DHUnityHelper.login(unity);
        click(R.id.dhui2_signin_account);
        assertEquals("dianhun", nextOk(1).getJSONArray("bindChannel").getJSONObject(0).getString("channel"));
        DHUnityHelper.login(unity);
        click(R.id.dhui2_signin_guest);
        assertEquals("LoginType_Quick_Visitor", nextOk(1).getString("logintype"));
        assertEquals(null, dialog());
    }

    @Test
    public void linkTypeLinksAndTheLinkedGuestMustSignInThroughIt() throws Exception {
        DHUnityHelper.link("google", unity);
        assertTrue(next().startsWith("23 1 {\"result\":0"));
        DHUnityHelper.login(unity);
        click(R.id.dhui2_signin_guest);
        String guest = nextOk(1).getString("accountid");
        DHUnityHelper.link("google", unity);
        assertEquals("google", nextOk(23).getJSONArray("bindChannel").getJSONObject(0).getString("channel"));

        DHUnityHelper.logout(unity);
        assertEquals("4 0 logout success", next());
        DHUnityHelper.login(unity);
        assertEquals("该游客账号已绑定Google，请使用绑定的方式登录", toastAfter(() -> click(R.id.dhui2_signin_guest)));
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.dhui2_signin_guest).getVisibility());
        assertTrue(got.isEmpty());
        choose(0);
        assertEquals(guest, nextOk(1).getString("accountid"));
    }

    @Test
    public void closeCancelsLoginAndLinkAndLinkedChannelsAreRefused() throws Exception {
        DHUnityHelper.login(unity);
        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url() + "down/");
        assertEquals("登录失败，请检查账号和密码", toastAfter(() -> choose(0)));
        assertTrue(got.isEmpty());
        click(R.id.dhui2_btn_close);
        assertEquals("1 1 cancel login", next());
        assertEquals(null, dialog());

        DHMetaDataUtils.putString(ctx, DHUrl.SERVER_URL, server.url());
        DHUnityHelper.login(unity);
        choose(0);
        nextOk(1);
        DHUnityHelper.link(unity);
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.dhui2_signin_guest).getVisibility());
        assertEquals("该渠道已绑定", toastAfter(() -> choose(0)));
        choose(1);
        assertEquals(2, nextOk(23).getJSONArray("bindChannel").length());
        assertEquals(null, dialog());
        DHUnityHelper.link(unity);
        click(R.id.dhui2_btn_close);
        assertEquals("23 1 cancel link", next());
    }

    @Test
    public void linkModeHidesGuestBackKeyCancelsOnceUnknownChannelFails() throws Exception {
        DHSigninUnionDialog.newInstance(new String[]{"google"}, true, true).showDialog(activity, "dh_signin_union_dialog");
        assertEquals(View.GONE, dialog().getView().findViewById(R.id.dhui2_signin_guest).getVisibility());
        DHUnityHelper.link(unity);
        Dialog shown = dialog().getDialog();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("23 1 cancel link", next());
        DHUnityHelper.link("none", unity);
        assertEquals("23 1 link: no channel none", next());
    }

    @Test
    public void phoneEventsAndUnpaidPay() throws Exception {
        String phone = "{\"phone\":\"13800000000\"";
        DHUnityHelper.queryBindPhone("13800000000", unity);
        assertTrue(next().startsWith("101 1 "));
        DHUnityHelper.sendSMS(phone + "}", unity);
        assertEquals("102 0 {\"phone\":\"13800000000\",\"sent\":true}", next());
        DHUnityHelper.bindPhone(phone + ",\"code\":\"1\"}", unity);
        assertTrue(next().startsWith("103 1 "));
        DHUnityHelper.bindPhone(phone + ",\"code\":\"" + DHPlatform2dianhun.getInstance().sms("13800000000") + "\"}", unity);
        assertEquals("103 0 {\"phone\":\"13800000000\"}", next());
        DHUnityHelper.queryBindPhone("13800000000", unity);
        assertEquals("101 0 {\"phone\":\"13800000000\"}", next());

        DHUnityHelper.login(unity);
        click(R.id.dhui2_signin_account);
        nextOk(1);
        DHUnityHelper.pay("{\"productId\":\"gem1\",\"orderId\":\"o1\"}", unity);
        assertEquals("2 1 dianhun order o1 (gem1) unpaid", next());
    }

    @Test
    public void floatAndUserCenterOfTheLoggedInChannel() throws Exception {
        DHUnityHelper.login(unity);
        click(R.id.dhui2_signin_account);
        nextOk(1);
        DHUnityHelper.setGameUserInfo("roleLevel", "41");
        DHUnityHelper.showFloat();
        View decor = activity.getWindow().getDecorView();
        assertEquals("dianhun {roleLevel=41}", ((TextView) decor.findViewWithTag("dh_float")).getText().toString());
        DHUnityHelper.hideFloat();
        assertEquals(null, decor.findViewWithTag("dh_float"));
        assertEquals("user center {\"tab\":\"security\"}",
                toastAfter(() -> DHUnityHelper.openUserCenter("{\"tab\":\"security\"}")));
    }
}
