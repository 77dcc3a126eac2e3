/*
 * Starts a service from an Intent through BaseUtil.startService after tagging the Intent with a
 * boolean extra. On devices whose manufacturer reads HUAWEI in any case, the start is posted to
 * the main thread through a ServiceStarter; elsewhere it runs on the caller's thread. getInstance
 * keeps one shared instance, and the Context passed on its first call is the one kept.
 */
package com.galtenor.assetsonly.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IntentDispatcher {

    Context context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IntentDispatcher instance;
    private Handler handler;
    private boolean isHuawei;

    public IntentDispatcher(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        String manufacturer = android.os.Build.MANUFACTURER;
        isHuawei = "HUAWEI".equalsIgnoreCase(manufacturer);
    }

    public static IntentDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (IntentDispatcher.class) {
                if (instance == null) {
                    instance = new IntentDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 华为设备上通过主线程 Handler 启动 service
     */
    public void dispatch(Intent intent) {
        intent.putExtra("extra.lbsdk.hostintent", true);
        if (isHuawei) {
            handler.post(new ServiceStarter(this, intent));
        } else {
            BaseUtil.startService(intent, context);
        }
    }
}
