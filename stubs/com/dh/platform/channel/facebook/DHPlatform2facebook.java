/*
 * Stand-in for the Facebook sign-in SDK's login channel (not to be had here): signs this device's
 * Facebook user in at the DH server stand-in, as SigninChannel says. exec answers the "friends"
 * event with the friends this user holds here (addFriend), at most the JSON's "limit" of them;
 * any other event is refused.
 */
package com.dh.platform.channel.facebook;

import android.app.Activity;

import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.stub.SigninChannel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHPlatform2facebook extends SigninChannel {

    private static final DHPlatform2facebook instance = new DHPlatform2facebook();

    private final List<JSONObject> friends = new CopyOnWriteArrayList<>();

    private DHPlatform2facebook() {
        super("facebook");
    }

    public static DHPlatform2facebook getInstance() {
        return instance;
    }

    /** a friend of this device's Facebook user */
    public void addFriend(String id, String name) {
        Map<String, String> friend = new LinkedHashMap<>();
        friend.put("id", id);
        friend.put("name", name);
        friends.add(new JSONObject(friend));
    }

    @Override
    public void exec(Activity activity, String json, IDHUnionSDKCallback<String> callback) {
        JSONObject params = DHJsonUtils.fromJson(json);
        String event = params.optString("event_type");
        if ("friends".equals(event)) {
            JSONArray answer = new JSONArray();
            for (int i = 0; i < Math.min(params.optInt("limit", friends.size()), friends.size()); i++) {
                answer.put(friends.get(i));
            }
            callback.onSuccess(answer.toString());
        } else {
            callback.onFailure(null, 1, event + " refused: " + json);
        }
    }
}
