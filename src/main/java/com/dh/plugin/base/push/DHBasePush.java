package com.dh.plugin.base.push;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.DHBaseModule;

import java.util.ArrayList;

/**
 * 推送模块基类, 渠道 dh_pushName
 */
public abstract class DHBasePush extends DHBaseModule {

    public void startPush(Activity activity) {
    }

    public void closePush(Activity activity) {
    }

    public void setAlias(Activity activity, String alias, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_PUSH, "setAlias");
    }

    public void delAlias(Activity activity, String alias) {
    }

    public void setTags(Activity activity, ArrayList<String> tags, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_PUSH, "setTags");
    }
}
