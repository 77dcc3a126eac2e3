package com.dh.plugin.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.DHPlatform;
import com.dh.plugin.base.ad.DHBaseAd;
import com.dh.plugin.base.analysis.DHBaseAnalysis;
import com.dh.plugin.base.faq.DHBaseFaq;
import com.dh.plugin.base.push.DHBasePush;
import com.dh.plugin.base.share.DHBaseShare;

/**
 * SDK插件: 初始化、各模块与生命周期
 */
public interface IDHPlugin {

    void init(Activity activity, IDHSDKCallback callback);

    DHPlatform getPlatform();

    DHBaseAd getAd();

    DHBaseAnalysis getAnalysis();

    DHBaseShare getShare();

    DHBasePush getPush();

    DHBaseFaq getFaq();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed(Activity activity);

    void exit(Activity activity, IDHSDKCallback callback);
}
