package com.dh.analysis.channel.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.dh.analysis.AnalysisAdapter;
import com.dh.callback.IDHSDKCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Firebase统计渠道
 */
public class DHAnalysis2firebase extends AnalysisAdapter {
    private static final DHAnalysis2firebase instance = new DHAnalysis2firebase();
    private FirebaseAnalytics analytics;

    public static DHAnalysis2firebase getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> e : eventValue.entrySet()) {
            params.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        analytics.logEvent(eventName, params);
    }

    @Override
    public void setUid(Activity activity, String uid) {
        analytics.setUserId(uid);
    }
}
