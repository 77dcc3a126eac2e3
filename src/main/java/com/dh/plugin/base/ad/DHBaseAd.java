package com.dh.plugin.base.ad;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.SelneNexParam;
import com.dh.plugin.base.DHBaseModule;

import org.json.JSONObject;

/**
 * 广告模块基类
 */
public abstract class DHBaseAd extends DHBaseModule {

    public void couldPlayAd(Activity activity, String placementId, int adType, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_AD, "couldPlayAd");
    }

    public void playAd(Activity activity, String placementId, int adType, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_AD, "playAd");
    }

    /**
     * 扩展调用: event_type "isReady" 以广告是否就绪回复 {"requestCode":25,"resultCode":0|1,"resultData":…}
     */
    public void exec(Activity activity, String json, final IDHUnionSDKCallback<String> callback) {
        JSONObject params = DHJsonUtils.fromJson(json);
        String event = params == null ? "" : params.optString("event_type");
        if (!"isReady".equals(event)) {
            callback.onFailure(null, 1, "exec " + event + " not supported");
            return;
        }
        couldPlayAd(activity, params.optString("uid"), params.optInt("adType"), new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String data) {
                int ready = (requestCode == DHSDKConst.REQ_AD_READY || requestCode == DHSDKConst.REQ_AD) && resultCode == 0 ? 0 : 1;
                callback.onSuccess(SelneNexParam.Builder().put("requestCode", DHSDKConst.REQ_AD_READY)
                        .put("resultCode", ready).put("resultData", data).toString());
            }
        });
    }
}
