package com.dh.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dh.DHSDKHelper;
import com.dh.ad.DHAd;
import com.dh.analysis.DHAnalysis;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHHookUtils;
import com.dh.log.DHLogAgent;
import com.dh.log.DHLogInit;
import com.dh.log.error.DHErrorBaseInfo;
import com.dh.log.error.DHErrorHandler;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.plugin.base.DHBaseModule;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.ad.DHBaseAd;
import com.dh.plugin.base.analysis.DHBaseAnalysis;
import com.dh.plugin.base.faq.DHBaseFaq;
import com.dh.plugin.base.push.DHBasePush;
import com.dh.plugin.base.share.DHBaseShare;
import com.dh.server.DHUrl;

/**
 * SDK插件: 读取配置, 初始化日志与各模块, 生命周期转给各模块
 */
public class DHSDKPlugin implements IDHPlugin {

    private DHBaseShare share = new DHBaseShare() {
    };
    private DHBasePush push = new DHBasePush() {
    };
    private DHBaseFaq faq = new DHBaseFaq() {
    };
    /** 日志只初始化一次, 再次 init 不重复注册 **/
    private boolean logInit;

    /** 广告、统计初始化结果只记日志 **/
    private final IDHSDKCallback logCallback = new IDHSDKCallback() {
        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String data) {
            Log.d("module init " + requestCode + " " + resultCode + " " + data);
        }
    };

    /**
     * 单例类 className, 找不到时用 plain
     */
    private static <T> T find(String className, Class<T> type, T plain) {
        Object module = DHHookUtils.getClassSingleton(className);
        return type.isInstance(module) ? type.cast(module) : plain;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        Bundle data = DHFramework.getInstance().getConf(activity).DATA;
        // 配置写入缓存
        for (String key : data.keySet()) {
            CacheManager.put(key, String.valueOf(data.get(key)));
        }
        if (!logInit) {
            logInit = true;
            DHLogInit.builder().context(activity).baseInfo(DHErrorBaseInfo.class).url(DHUrl.logUrl(activity))
                    .register(new DHErrorHandler()).build();
        }
        String name = data.getString(SelneNexScheme.Share.SHARE_NAME);
        share = find("com.dh.share.channel." + name + ".DHShare2" + name, DHBaseShare.class, share);
        name = data.getString(SelneNexScheme.Push.PUSH_NAME);
        push = find("com.dh.push.channel." + name + ".DHPush2" + name, DHBasePush.class, push);
        name = data.getString(SelneNexScheme.Faq.FAQ_NAME);
        faq = find("com.dh.faq.channel." + name + ".DHFaq2" + name, DHBaseFaq.class, faq);
        getPlatform().init(activity, callback);
        DHLogAgent.getInstance().initLog(activity, String.valueOf(DHSDKHelper.VERSION), getPlatform().sdkVersion());
        getAnalysis().init(activity, logCallback);
        getAd().init(activity, logCallback);
    }

    @Override
    public DHPlatform getPlatform() {
        return DHPlatform.getInstance();
    }

    @Override
    public DHBaseAd getAd() {
        return DHAd.getInstance();
    }

    @Override
    public DHBaseAnalysis getAnalysis() {
        return DHAnalysis.getInstance();
    }

    @Override
    public DHBaseShare getShare() {
        return share;
    }

    @Override
    public DHBasePush getPush() {
        return push;
    }

    @Override
    public DHBaseFaq getFaq() {
        return faq;
    }

    private DHBaseModule[] modules() {
        return new DHBaseModule[]{getPlatform().getChannel(), getAnalysis(), getAd(), share, push, faq};
    }

    @Override
    public void onCreate(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (DHBaseModule module : modules()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (DHBaseModule module : modules()) {
            module.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 各模块无需处理
    }

    @Override
    public void onBackPressed(Activity activity) {
        for (DHBaseModule module : modules()) {
            module.onBackPressed(activity);
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        getPlatform().exit(activity, callback);
    }
}
