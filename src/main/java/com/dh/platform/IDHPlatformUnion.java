package com.dh.platform;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.plugin.base.DHBaseModule;

import java.util.ArrayList;

/**
 * 登录渠道基类: 渠道未实现的调用不做处理, 带回调的回复失败
 */
public abstract class IDHPlatformUnion extends DHBaseModule {

    public void login(Activity activity, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_LOGIN, "login");
    }

    public void logout(Activity activity, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_LOGIN_OUT, "logout");
    }

    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_PAY, "pay");
    }

    public void link(Activity activity, String channelName, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_LINK, "link");
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_EXIT, "exit");
    }

    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_SKUS, "querySkus");
    }

    public void checkRealName(Activity activity, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_ADDICT_CHEK_REAL, "checkRealName");
    }

    public void realNameAuth(Activity activity, IDHSDKCallback callback) {
        unsupported(callback, DHSDKConst.REQ_ADDICT_CHEK_REAL, "realNameAuth");
    }

    public void exec(Activity activity, String json, IDHUnionSDKCallback<String> callback) {
        callback.onFailure(null, 1, "exec not supported");
    }

    public void setGameUserInfo(Activity activity, String fieldName, String fieldValue) {
    }

    public void showFloat(Activity activity) {
    }

    public void hideFloat(Activity activity) {
    }

    public void openUserCenter(Activity activity) {
    }
}
