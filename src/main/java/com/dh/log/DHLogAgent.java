/*
 * Singleton that sends SDK event logs as HTTP GET parameters. initLog must run first: it stores
 * the SDK and channel versions and the server id from the framework config, and onEvent drops
 * every event while either version is empty. The shorter onEvent overloads fill missing arguments
 * with empty strings and pass everything to the five-argument form. That form picks a path by
 * logId: an empty id goes to uploadDeprecatedLog, otherwise sendEventWithId builds the event
 * parameters and sendRequest submits them to the log URL.
 */
package com.dh.log;

import android.content.Context;
import android.os.Bundle;

import com.dh.framework.DHFramework;
import com.dh.log.callback.DHHttpCallBack;
import com.dh.framework.exception.DHException;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

public class DHLogAgent {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DHLogAgent instance = new DHLogAgent();

    private String logId = "";
    private String sdkVersion = "";
    private String channelVersion = "";
    private int serverId = -1;

    private DHLogAgent() {
    }

    public static DHLogAgent getInstance() {
        return instance;
    }

    /**
     * 构建初始化参数
     */
    private ConcurrentHashMap<String, String> buildInitParams(Context context) {
        // The capacity of 12 matches the twelve keys put below. ConcurrentHashMap rejects null
        // values, so each device value must be non-null; the "" + concatenations turn a null into
        // the text "null" instead of throwing.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>(12);
        params.put("action", "sdkinit");
        params.put("imei", DHDeviceUtils.getDeviceMD5(context));
        params.put("deviceName", DHDeviceUtils.GetBrand() + " " + DHDeviceUtils.GetPhoneModelName());
        params.put("networkType", DHDeviceUtils.GetNetTypeName(context) + "");
        params.put("networkOperators", DHDeviceUtils.GetSimOperatorName(context));
        params.put("ratio", DHDeviceUtils.GetRatio(context));
        params.put("serial", DHDeviceUtils.GetSerial());
        params.put("systemVersion", DHDeviceUtils.GetSystemVersionRelsase());
        params.put("sdkVersion", "" + this.sdkVersion);
        params.put("sdkChannelVersion", this.channelVersion);
        params.put("packName", context.getPackageName());
        params.put("memo", "");
        return params;
    }

    public void initLog(Context context, String sdkVersion, String channelVersion) {
        Log.d("initLog");
        this.sdkVersion = sdkVersion;
        this.channelVersion = channelVersion;
        // Bundle.getInt returns 0 when dh_serverId is absent or is not an int.
        this.serverId = DHFramework.getInstance().getConf(context).DATA.getInt("dh_serverId");
    }


    public void onEvent(Context context, String eventName) {
        onEvent(context, eventName, "");
    }

    public void onEvent(Context context, String eventName, String actionType) {
        onEvent(context, eventName, actionType, "");
    }

    public void onEvent(Context context, String eventName, String actionType, String logContent) {
        onEvent(context, eventName, actionType, logContent, "", "", "");
    }

    public void onEvent(Context context, String eventName, String actionType, String logContent, String sUserName,
                        String gameArea, String loginRole) {
        // Null arguments here throw NullPointerException because ConcurrentHashMap refuses null
        // values; pass empty strings instead, as the shorter overloads do.
        ConcurrentHashMap<String, String> extra = new ConcurrentHashMap<String, String>(3);
        extra.put("userId", sUserName);
        extra.put("areaId", gameArea);
        extra.put("roleId", loginRole);
        onEvent(context, eventName, actionType, logContent, extra);
    }

    public void onEvent(final Context context, final String eventName, final String actionType, final String logContent, final ConcurrentHashMap<String, String> extra) {
        Log.d("logId:" + logId, ", eventName:" + eventName);
        if (DHTextUtils.isEmpty(sdkVersion) || DHTextUtils.isEmpty(channelVersion)) {
            Log.d("log is not initial");
            return;
        }
        if (DHTextUtils.isEmpty(logId)) {
            uploadDeprecatedLog(context, eventName, actionType, logContent, extra);
        } else {
            sendEventWithId(context, eventName, actionType, logContent, extra);
        }
    }

    private void uploadDeprecatedLog(final Context context, final String eventName, final String actionType, final String logContent, final ConcurrentHashMap<String, String> extra) {
        ConcurrentHashMap<String, String> params = buildInitParams(context);
        String url = DHUrl.logUrl(context);
        Log.d("2018-12-29 取消这套日志上传 . 代码保留");
    }

    private void sendEventWithId(Context context, final String eventName, final String actionType, final String logContent, final ConcurrentHashMap<String, String> extra) {
        Bundle meta_data = DHFramework.getInstance().getConf(context).DATA;
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("action", "acevent");
        params.put("id", "" + logId);
        // Bundle.getInt gives 0 when dh_appId is missing, so gameId becomes "0".
        params.put("gameId", meta_data.getInt("dh_appId") + "");
        params.put("networkType", DHDeviceUtils.GetNetTypeName(context));
        params.put("sdkAction", eventName);
        params.put("actionType", actionType);
        String content;
        try {
            // Encodes as form data in UTF-8, e.g. "a b&c" becomes "a+b%26c"; if the charset lookup
            // fails, the raw text is sent.
            content = URLEncoder.encode(logContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            new DHException(e).log();
            content = logContent;
        }
        params.put("logContent", content);
        if (extra != null) {
            // Copied after the fixed keys, so an extra entry with the same name, for example
            // "action", replaces the value set above.
            params.putAll(extra);
        }
        String url = DHUrl.logUrl(context);
        sendRequest(context, url, params);
    }

    private void sendRequest(Context context, String url, ConcurrentHashMap<String, String> params) {
        // On success the response body is written to the debug log; failure handling is left to
        // the base callback.
        DHHttpUtils.get(context, url, params, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.d(s);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

}
