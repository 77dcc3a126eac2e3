package com.dh.analysis.channel.dianhun;

import android.app.Activity;
import android.net.Uri;

import com.dh.analysis.AnalysisAdapter;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有统计渠道: 事件经SDK日志上报
 */
public class DHAnalysis2dianhun extends AnalysisAdapter {
    private static final DHAnalysis2dianhun instance = new DHAnalysis2dianhun();
    private String uid = "";

    public static DHAnalysis2dianhun getInstance() {
        return instance;
    }

    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, Object> e : eventValue.entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        data.put("event_name", eventName);
        data.put("uid", uid);
        DHLogger.d("000000::SDK_CLIENT_TRACK", "401", DHLogJson.Json().data(data).toJson());
    }

    @Override
    public void setUid(Activity activity, String uid) {
        this.uid = uid;
    }

    /**
     * 启动时上报打开应用的链接
     */
    @Override
    public void sendDeepLink(Activity activity) {
        Uri link = activity.getIntent().getData();
        Map<String, Object> value = new HashMap<>();
        value.put("deep_link", link == null ? "" : link.toString());
        trackEvent(activity, "app_open", value);
    }

    @Override
    public void onResume(Activity activity) {
        trackEvent(activity, "app_resume", new HashMap<String, Object>());
    }

    @Override
    public void onPause(Activity activity) {
        trackEvent(activity, "app_pause", new HashMap<String, Object>());
    }

    @Override
    public void onDestroy(Activity activity) {
        trackEvent(activity, "app_destroy", new HashMap<String, Object>());
    }
}
