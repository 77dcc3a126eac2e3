/*
 * Stand-in base for the login channels of others (third-party sign-in SDKs such as Google and
 * Facebook, and the maker's "dianhun" account SDK), which can't be had here. The player's user at
 * the channel is this device's (openid <channel>-<device md5>); login signs that user in at the DH
 * server stand-in (UnionServer, /signin/channel) and answers (1, 0, account JSON) or (1, 1, the
 * failure). pay is a billing stand-in: it always answers unpaid (2, 1, …). logout answers
 * (4, 0, "logout success"), exit (3, 0, "exit game").
 */
package com.dh.stub;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.callback.DHHttpCallBack;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.server.DHUrl;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SigninChannel extends IDHPlatformUnion {

    private final String channel;

    protected SigninChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void login(Activity activity, final IDHSDKCallback callback) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("channel", channel);
        params.put("openid", channel + "-" + DHDeviceUtils.getDeviceMD5(activity));
        DHHttpUtils.post(activity, DHUrl.baseUrl(activity) + "signin/channel", params, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject answer = DHJsonUtils.fromJson(json);
                callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, answer != null && answer.optInt("result") == 1 ? 0 : 1, json);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, 1, strMsg);
            }
        });
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_PAY, 1, channel + " order " + payInfo.orderId + " (" + payInfo.productId + ") unpaid");
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, 0, "logout success");
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_EXIT, 0, "exit game");
    }
}
