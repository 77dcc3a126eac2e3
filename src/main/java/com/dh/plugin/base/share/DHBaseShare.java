package com.dh.plugin.base.share;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.DHBaseModule;

import java.util.HashMap;

/**
 * 分享模块基类, 渠道 dh_shareName
 */
public abstract class DHBaseShare extends DHBaseModule {

    public void shareLinks(Activity activity, HashMap<String, String> params, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_SHARE, "shareLinks");
    }

    public void sharePhoto(Activity activity, HashMap<String, Object> params, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_SHARE, "sharePhoto");
    }

    public void gameInviteBestowal(Activity activity, HashMap<String, String> params, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_INVITE, "gameInviteBestowal");
    }
}
