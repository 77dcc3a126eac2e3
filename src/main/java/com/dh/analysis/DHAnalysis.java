/*
 * Singleton front for analytics that sends each call to one channel named by the config key
 * dh_analysisName. Each public call except exit, sdkVersion and pluginVersion first runs
 * prepareChannel. That step rereads the name, checks the config, and loads the channel once
 * through AnalysisFactory. init also sets up the in-house dianhun channel, and sets up firebase
 * when use_firebase is on. trackEvent chooses dianhun, firebase or the configured channel from the
 * event's track_platform entry.
 */
package com.dh.analysis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dh.DHSDKConst;
import com.dh.analysis.helper.AnalysisFactory;
import com.dh.analysis.channel.dianhun.DHAnalysis2dianhun;
import com.dh.analysis.channel.firebase.DHAnalysis2firebase;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.analysis.DHBaseAnalysis;

import java.util.Map;

public class DHAnalysis extends DHBaseAnalysis {
    /**
     * Overwritten on every prepareChannel call.
     */
    private static String analysisName = "";
    private static DHAnalysis instance = new DHAnalysis();

    private DHAnalysis() {
    }

    public static DHAnalysis getInstance() {
        return instance;
    }

    private AnalysisAdapter channel = null;

    /**
     * Returns true only when the config is initialized, the name is not empty and the channel is
     * loaded. On failure it reports REQ_INIT with code 1, but only when a callback is given, and
     * only init passes one.
     */
    private boolean prepareChannel(Context activity, IDHSDKCallback callback) {
        DHFramework.DHConfig config = DHFramework.getInstance().getConf(activity);
        analysisName = config.DATA.getString("dh_analysisName");
        if (!isConfigValid(config, analysisName)) {
            if (callback != null) {
                callback.onDHSDKResult(DHSDKConst.REQ_INIT, 
                        1, "init params fail");
            }
        } else if (!loadChannel(analysisName)) {
            if (callback != null) {
                callback.onDHSDKResult(DHSDKConst.REQ_INIT, 
                        1, "operation fail");
            }
        } else {
            return true;
        }
        return false;
    }

    private boolean loadChannel(String className) {
        // The channel is looked up once and then kept. Later calls only check that its class name
        // still contains the configured name, so changing the name after loading makes every call
        // fail.
        if (channel == null) {
            channel = AnalysisFactory.findChannel(className);
        }
        return (channel != null && channel.getClass().getName().contains(className));
    }

    private boolean isConfigValid(
            DHFramework.DHConfig config, String analysisName) {
        return config.isInit() && !DHTextUtils.isEmpty(analysisName);
    }

    /**
     * 平台初始化
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        if (prepareChannel(activity, dhsdkCallback)) {
			// dianhun is set up with a null callback before the configured channel, and only the
			// configured channel receives dhsdkCallback.
			DHAnalysis2dianhun.getInstance().init(activity, null);
            channel.init(activity, dhsdkCallback);
			try
			{
				// Firebase is opt-in, with a default of false. Any exception is swallowed so that
				// firebase setup cannot break init.
				boolean use_firebase = DHFramework.getInstance().getConf(activity).DATA.getBoolean("use_firebase",false);
				if(use_firebase)
					DHAnalysis2firebase.getInstance().init(activity, null);
			}catch (Exception e)
			{}
        }
    }
    
    /**
     * 事件追踪
     * @param activity
     * @param eventName
     * @param eventValue  根据不同平台需求参数, track_platform 指定特殊平台
     */
    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
        if (prepareChannel(activity, null)) {
        	if (null != eventValue)
			{
				// The cast requires track_platform, when present, to be a String.
				String type = (String) eventValue.get("track_platform");// if track_platform existd
				if (!TextUtils.isEmpty(type) && "dianhun".equals(type))
				{
					Log.d("inhouse trackEvent");
					// Only this branch removes the key, which changes the caller's map. The
					// firebase and default paths forward the map with track_platform still in it.
					eventValue.remove("track_platform");
					DHAnalysis2dianhun.getInstance().trackEvent(activity, eventName, eventValue);
				}
				else if (!TextUtils.isEmpty(type) && "firebase".equals(type))
				{
					Log.d("firebase trackEvent");
					try {
						DHAnalysis2firebase.getInstance().trackEvent(activity, eventName, eventValue);
					} catch (Exception e) {}
				}
				else
				{
					Log.d(channel.getClass().getSimpleName() + " trackEvent");
					channel.trackEvent(activity, eventName, eventValue);
				}
			} else {
				// A null map is not forwarded. It is logged as a failed report with code "401".
				DHLogger.d("000000::SDK_CLIENT_TRACK",
						"401",
						DHLogJson.Json()
								.log("eventName " + eventName + "上报失败 , eventValue is null")
								.toJson());
				Log.d("eventValue is null");
			}
        }
    }
    
 
    /**
     * 设置渠道用户id
     * @param activity
     * @param uid
     */
    @Override
    public void setUid(Activity activity, String uid) {
        if (prepareChannel(activity, null)) {
            Log.d("setCustomerUserId : " + uid);
            channel.setUid(activity, uid);
        }
    }

    /**
     * 平台退出接口
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
    }

    /**
     * 应用生命周期
     * activity.oncreat
     */
    @Override
    public void onCreate(Activity activity) {
        if (prepareChannel(activity, null)) {

            // onCreate forwards to the channel's sendDeepLink, not to its onCreate.
            channel.sendDeepLink(activity);
        }
    }

    /**
     * 应用生命周期
     * activity.onResume
     */
    @Override
    public void onResume(Activity activity) {
        if (prepareChannel(activity, null)) {
            channel.onResume(activity);
        }
    }

    /**
     * 应用生命周期
     * activity.onPause
     */
    @Override
    public void onPause(Activity activity) {
        if (prepareChannel(activity, null)) {
            channel.onPause(activity);
        }
    }

    /**
     * 应用生命周期
     * activity.onDestroy
     */
    @Override
    public void onDestroy(Activity activity) {
        if (prepareChannel(activity, null)) {
            channel.onDestroy(activity);
        }
    }

    /**
     * 打开dipLink广告链接
     * @param activity
     */
    @Override
    public void sendDeepLink(Activity activity) {
        if (prepareChannel(activity, null)) {
            Log.d("sendDeepLinkData");
            channel.sendDeepLink(activity);
        }
    }
    
    /**
     * SDK版本号
     */
    @Override
    public String sdkVersion() {
        // No prepareChannel call is made here, so this returns "0" until another call has loaded
        // the channel.
        if (null != channel) {
            return channel.sdkVersion();
        }
        return "0";
    }
    
    /**
     * 插件版本号
     */
    @Override
    public float pluginVersion() {
        return 2.45f;
    }

}
