package com.dh.plugin.base;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;

/**
 * 模块基类: 初始化、退出与生命周期, 子类按需覆盖
 */
public abstract class DHBaseModule {

    public String sdkVersion() {
        return "0";
    }

    public float pluginVersion() {
        return 0f;
    }

    public void init(Activity activity, IDHSDKCallback callback) {
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onBackPressed(Activity activity) {
    }

    /**
     * 渠道未实现的调用: 回调失败, 游戏不必一直等待
     */
    protected static void unsupported(IDHSDKCallback callback, int request, String call) {
        if (callback != null) {
            callback.onDHSDKResult(request, 1, call + " not supported");
        }
    }
}
