package com.dh.framework.utils;

import android.content.Context;

import com.dh.log.base.util.DHDeviceUtils;

import org.json.JSONArray;

/**
 * 请求头
 */
public class DHAndroidUtils {

    public static JSONArray headers() {
        return new JSONArray().put("app_id").put("device_id").put("app_ver");
    }

    public static String tool(Context ctx, String name) {
        switch (name) {
            case "app_id":
                return DHDeviceUtils.getMateValue(ctx, "dh_appId");
            case "device_id":
                return DHDeviceUtils.getDeviceMD5(ctx);
            case "app_ver":
                return DHDeviceUtils.getVersionCode(ctx);
            default:
                return "";
        }
    }
}
