/*
 * Stand-in for the share service (dh_shareName "sharesdk"): nothing is posted anywhere;
 * it answers request 6 with what it was given to share, or result 1 when the link or
 * the picture to share is missing; an invite's gift (request 21) is answered with what it was given.
 */
package com.dh.share.channel.sharesdk;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.share.DHBaseShare;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DHShare2sharesdk extends DHBaseShare {
    private static final DHShare2sharesdk instance = new DHShare2sharesdk();

    public static DHShare2sharesdk getInstance() {
        return instance;
    }

    @Override
    public void shareLinks(Activity activity, HashMap<String, String> params, IDHSDKCallback callback) {
        answer(params, "contentURL", callback);
    }

    @Override
    public void sharePhoto(Activity activity, HashMap<String, Object> params, IDHSDKCallback callback) {
        answer(params, "imageURI", callback);
    }

    @Override
    public void gameInviteBestowal(Activity activity, HashMap<String, String> params, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_INVITE, 0, new JSONObject(params).toString());
    }

    private static void answer(Map<String, ?> params, String needed, IDHSDKCallback callback) {
        if (params.get(needed) == null) {
            callback.onDHSDKResult(DHSDKConst.REQ_SHARE, 1, "share: no " + needed);
        } else {
            callback.onDHSDKResult(DHSDKConst.REQ_SHARE, 0, new JSONObject(params).toString());
        }
    }
}
