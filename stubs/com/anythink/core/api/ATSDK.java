/*
 * Stand-in for TopOn's (anythink) SDK entry com.anythink.core.api.ATSDK: keeps the app id and key
 * it is initialised with (ads load only after init) and the network log switch.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        log("init appId:" + appId);
    }

    public static boolean isInit() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i("anythink", "integrationChecking " + context.getPackageName() + " appId:" + appId + " init:" + isInit());
    }

    public static void log(String msg) {
        if (networkLogDebug) {
            Log.i("anythink", msg);
        }
    }
}
