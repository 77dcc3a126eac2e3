package com.galtenor.assetsonly;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.galtenor.assetsonly.base.SdkManager;

/**
 * 游戏 Application 里调用的入口: 释放并加载模块, 启动 BaseService 检查更新
 */
public class LebianSdk {

    public static ClassLoader MUST_CL;

    public static void start(Context context) {
        SdkManager sdk = SdkManager.getInstance(context);
        sdk.init();
        sdk.load(getProcessName(context));
        sdk.startBase();
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
