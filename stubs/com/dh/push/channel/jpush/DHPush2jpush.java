/*
 * Stand-in for the push service (dh_pushName "jpush"): no messages arrive; it keeps whether
 * push is on, the alias and the tags it was given, and answers request 7 with that state.
 */
package com.dh.push.channel.jpush;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.push.DHBasePush;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHPush2jpush extends DHBasePush {
    private static final DHPush2jpush instance = new DHPush2jpush();
    private boolean on;
    private String alias = "";
    private ArrayList<String> tags = new ArrayList<>();

    public static DHPush2jpush getInstance() {
        return instance;
    }

    @Override
    public void startPush(Activity activity) {
        on = true;
    }

    @Override
    public void closePush(Activity activity) {
        on = false;
    }

    @Override
    public void setAlias(Activity activity, String alias, IDHSDKCallback callback) {
        this.alias = alias;
        answer(callback);
    }

    @Override
    public void delAlias(Activity activity, String alias) {
        if (alias.equals(this.alias)) {
            this.alias = "";
        }
    }

    @Override
    public void setTags(Activity activity, ArrayList<String> tags, IDHSDKCallback callback) {
        this.tags = new ArrayList<>(tags);
        answer(callback);
    }

    private void answer(IDHSDKCallback callback) {
        try {
            callback.onDHSDKResult(DHSDKConst.REQ_PUSH, 0, new JSONObject().put("on", on).put("alias", alias)
                    .put("tags", new JSONArray(tags)).toString());
        } catch (JSONException e) {
            callback.onDHSDKResult(DHSDKConst.REQ_PUSH, 1, e.toString());
        }
    }
}
