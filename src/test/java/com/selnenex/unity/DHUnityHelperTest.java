package com.selnenex.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.platform.channel.facebook.DHPlatform2facebook;
import com.dh.server.DHUrl;
import com.dh.stub.DHServer;
import com.dh.test.TestZendeskActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHUnityHelperTest {

    private final UnityAnswers got = new UnityAnswers();
    private final DHUnityHelper.IDHUnityCallback unity = got;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Map<String, String> config = new HashMap<>();
    private DHServer server;
    private Activity activity;

    /** sets a config value for this test only */
    private void config(String key, String value) {
        config.putIfAbsent(key, DHMetaDataUtils.getString(ctx, key));
        DHMetaDataUtils.putString(ctx, key, value);
    }

    private String last() {
        shadowOf(Looper.getMainLooper()).idle();
        return got.get(got.size() - 1);
    }

    @Before
    public void setUp() throws Exception {
        server = DHServer.start();
        config(DHUrl.SERVER_URL, server.url());
        config("dh_channelName", "test");
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        DHUnityHelper.init(unity);
    }

    @After
    public void tearDown() {
        for (Map.Entry<String, String> e : config.entrySet()) {
            DHMetaDataUtils.putString(ctx, e.getKey(), e.getValue());
        }
        server.stop();
    }

    @Test
    public void initQueryAndChannelId() {
        assertEquals("0 0 init ok", last());
        assertEquals("10001", DHUnityHelper.query("dh_appId"));
        DHUnityHelper.requireChannelId(unity);
        assertEquals("6 0 1", last());
        config("dh_channelName", "none");
        DHUnityHelper.init(unity);
        assertEquals("0 1 platform none not supported", last());
    }

    @Test
    public void shareLinkPhotoAndInviteGift() throws Exception {
        DHUnityHelper.share("{\"platform\":\"2\",\"type\":\"0\",\"title\":\"t\",\"linkUrl\":\"http://g/1\"}", unity);
        JSONObject link = new JSONObject(last().substring("5 0 ".length()));
        assertEquals(Arrays.asList("t", "http://g/1", "wechat"),
                Arrays.asList(link.get("contentTitle"), link.get("contentURL"), link.get("platform")));
        DHUnityHelper.share("{\"platform\":\"0\",\"type\":\"1\",\"imageUrl\":\"/p/a.png\"}", unity);
        assertEquals("file:///p/a.png", new JSONObject(last().substring("5 0 ".length())).get("imageURI"));
        DHUnityHelper.share("{\"platform\":\"0\"}", unity);
        assertEquals("5 1 shareJson:{\"platform\":\"0\"} type is null", last());
        HashMap<String, String> gift = new HashMap<>();
        gift.put("inviteCode", "AX93");
        DHUnityHelper.gameInviteBestowal(gift, unity);
        assertEquals("21 0 {\"inviteCode\":\"AX93\"}", last());
    }

    @Test
    public void pushKeepsAliasAndTags() {
        DHUnityHelper.startPush();
        DHUnityHelper.setAlias("p1", unity);
        assertEquals("7 0 {\"on\":true,\"alias\":\"p1\",\"tags\":[]}", last());
        DHUnityHelper.setTags("[\"a\",\"b\"]", unity);
        assertEquals("7 0 {\"on\":true,\"alias\":\"p1\",\"tags\":[\"a\",\"b\"]}", last());
        DHUnityHelper.delAlias("p1");
        DHUnityHelper.closePush();
        DHUnityHelper.setTags("[\"c\"]", unity);
        assertEquals("7 0 {\"on\":false,\"alias\":\"\",\"tags\":[\"c\"]}", last());
    }

    @Test
    public void faqOpensZendeskWithUid() {
        HashMap<String, String> user = new HashMap<>();
        user.put("name", "n1");
        DHUnityHelper.setUid("u1", user);
        DHUnityHelper.showChat();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestZendeskActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Arrays.asList("u1", "chat", "n1"),
                Arrays.asList(chat.getStringExtra("uid"), chat.getStringExtra("page"), chat.getStringExtra("name")));
        HashMap<String, Object> faqs = new HashMap<>();
        faqs.put("section", 7);
        DHUnityHelper.showFaqs(faqs);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("u1", "faqs", "7"),
                Arrays.asList(list.getStringExtra("uid"), list.getStringExtra("page"), list.getStringExtra("section")));
    }

    @Test
    public void parseAndExit() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "x");
        assertEquals(expected, DHUnityHelper.parseJSONToMap("{\"a\":1,\"b\":\"x\"}"));
        assertEquals(0, DHUnityHelper.parseJSONToMap("not json").size());
        DHUnityHelper.exit(unity);
        assertEquals("3 0 exit game", last());
    }

    @Test
    public void facebookFriendsUpToTheLimit() {
        DHPlatform2facebook.getInstance().addFriend("f1", "Ann");
        DHPlatform2facebook.getInstance().addFriend("f2", "Bo");
        DHUnityHelper.facebookFriends("{\"plugin_type\":\"facebook\",\"event_type\":\"friends\",\"limit\":1}", unity);
        assertEquals("61 0 [{\"id\":\"f1\",\"name\":\"Ann\"}]", last());
    }

    @Test
    public void phoneJobsAnswerTheCallbackGiven() {
        UnityAnswers sms = new UnityAnswers(), bind = new UnityAnswers(), query = new UnityAnswers();
        DHUnityHelper.sendSMS("{\"phone\":\"1\"}", sms);
        DHUnityHelper.bindPhone("{\"phone\":\"1\"}", bind);
        DHUnityHelper.queryBindPhone("1", query);
        assertEquals("[1, 1, 1]", Arrays.asList(sms.size(), bind.size(), query.size()).toString());
    }

    @Test
    public void execGoesToNamedChannelAndAdReadiness() {
        DHUnityHelper.facebookFriends("{\"plugin_type\":\"test\",\"event_type\":\"friends\"}", unity);
        assertEquals("61 0 {\"plugin_type\":\"test\",\"event_type\":\"friends\"}", last());
        DHUnityHelper.facebookFriends("{\"plugin_type\":\"none\"}", unity);
        assertEquals("61 1 exec: no channel none", last());
        config("dh_adName", "none");
        Map<String, String> ad = new HashMap<>();
        ad.put("uid", "u1");
        ad.put("event_type", "isReady");
        DHUnityHelper.playAd(ad, unity);
        assertEquals("25 1 ad sdk not init", last());
    }
}
