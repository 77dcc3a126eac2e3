package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.plugin.base.DHBaseModule;

import java.util.Map;

/**
 * 统计模块基类
 */
public abstract class DHBaseAnalysis extends DHBaseModule {

    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
    }

    public void setUid(Activity activity, String uid) {
    }

    public void sendDeepLink(Activity activity) {
    }
}
