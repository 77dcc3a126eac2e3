/*
 * Singleton front for ad calls that forwards them to one DHAdAdapter chosen from the framework
 * config. init and couldPlayAd first call canPlay, which reads dh_adName from the config, checks
 * that the config is initialised and looks up the adapter through AdHelper. Any failure is sent to
 * the callback with code 1. playAd skips these checks and reports "ad sdk not init" only when no
 * earlier init or couldPlayAd has set an adapter. onDestroy releases the adapter, so the next
 * check looks it up again.
 */
package com.dh.ad;

import android.app.Activity;
import android.content.Context;

import com.dh.DHSDKConst;
import com.dh.ad.helper.AdHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.ad.DHBaseAd;

public class DHAd extends DHBaseAd {
    private final static DHAd instance = new DHAd();
    /**
     * Holds the channel name read by the latest canPlay and is overwritten on every check.
     */
    private static String channel = "";
    /**
     * Once set, the adapter is not replaced, so a different dh_adName later on makes canPlay fail
     * until onDestroy clears it.
     */
    private static DHAdAdapter adapter;

    private DHAd() {
    }

    public static DHAd getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        // Reports "0.0f" as the version string while no adapter is loaded.
        return null != adapter ? adapter.sdkVersion() : "0.0f";
    }

    @Override
    public float pluginVersion() {
        return 0.8f;
    }

    @Override
    public void couldPlayAd(final Activity activity, final String placement_id, final int adType, final IDHSDKCallback callback) {
        // Only after the checks pass is the adapter call moved to the UI thread; failures are
        // reported on the calling thread.
        if (canPlay(activity, DHSDKConst.REQ_INIT, callback)) {
            Log.d("AD couldPlayAd");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.couldPlayAd(activity, placement_id, adType, callback);
                }
            });
        }
    }

    @Override
    public void init(final Activity activity, final IDHSDKCallback callback) {
        if (canPlay(activity, DHSDKConst.REQ_INIT, callback)) {
            Log.d("AD init");
            adapter.init(activity, callback);
        }

    }

    @Override
    public void playAd(final Activity activity, final String placement_id, final int adType, final IDHSDKCallback callback) {
        // No canPlay check happens here, so this relies on an adapter already set; when none is
        // set, it reports REQ_AD with code 1 from the UI thread.
        Log.d("AD playAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    if (null != callback)
                        callback.onDHSDKResult(DHSDKConst.REQ_AD, 1, "ad sdk not init");
                    return;
                }
                adapter.playAd(activity, placement_id, adType, callback);
            }
        });
    }


    @Override
    public void onDestroy(Activity activity) {
        if (adapter != null) {
            adapter.onDestroy(activity);
        }
        // Clearing the static field makes the next init or couldPlayAd look up the adapter again.
        adapter = null;
    }

    /**
     * 检查配置并加载广告渠道，失败时回调错误
     */
    private boolean canPlay(Context activity, int type, IDHSDKCallback callback) {
        boolean flag = false;
        DHFramework.DHConfig conf = DHFramework.getInstance().getConf(activity);
        channel = conf.DATA.getString("dh_adName");
        // For example, with an initialised config whose dh_adName is empty, the callback gets
        // (type, 1, "init params fail") and no adapter lookup happens.
        if (!isConfigValid(conf, channel)) {
            if (null != callback)
                callback.onDHSDKResult(type, 1, "init params fail");
        } else if (!initAdapter(channel)) {
            if (null != callback)
                callback.onDHSDKResult(type, 1, "ad sdk not init");
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean initAdapter(String channel) {
        if (adapter == null) {
            adapter = AdHelper.findChannel(channel);
        }
        // The adapter is accepted only if its fully qualified class name contains the channel
        // text, compared case-sensitively; channel "Foo" matches a class named
        // com.example.FooAdapter.
        return adapter != null && adapter.getClass().getName().contains(channel);
    }

    private boolean isConfigValid(DHFramework.DHConfig conf, String channel) {
        return conf.isInit() && !DHTextUtils.isEmpty(channel);
    }

}
