package com.dh.server;

import android.content.Context;

import com.dh.framework.utils.DHMetaDataUtils;

/**
 * DH服务器地址, 取自配置 dh_serverUrl
 */
public class DHUrl {

    public static final String SERVER_URL = "dh_serverUrl";

    public static String baseUrl(Context ctx) {
        String url = DHMetaDataUtils.getString(ctx, SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String logUrl(Context ctx) {
        return baseUrl(ctx) + "log/upload";
    }

    public static String signinAccountUrl(Context ctx) {
        return baseUrl(ctx) + "signin/account";
    }

    public static String signinTokenUrl(Context ctx) {
        return baseUrl(ctx) + "signin/token";
    }
}
