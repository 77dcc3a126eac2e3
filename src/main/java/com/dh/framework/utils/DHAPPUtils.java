package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;

/**
 * 发行区域, 读取配置 dh_oversea
 */
public class DHAPPUtils {

    public static boolean isOversea(Context ctx) {
        return DHFramework.getInstance().getConf(ctx).DATA.getBoolean("dh_oversea", false);
    }

    public static boolean isChina(Context ctx) {
        return !isOversea(ctx);
    }
}
