/*
 * Base for the ad-channel adapters that DHAd forwards to. Subclasses must implement init,
 * couldPlayAd and playAd by placement ID and ad type, while the DHAdPlayInfo overloads of isReady
 * and playAd do nothing unless overridden.
 */
package com.dh.ad;

import android.app.Activity;

import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.ad.DHBaseAd;

public abstract class DHAdAdapter extends DHBaseAd {

    /**
     * 广告是否就绪
     */
    public void isReady(Activity activity, DHAdPlayInfo dhAdPlayInfo, IDHSDKCallback callback) {

    }

    /**
     * 播放广告
     */
    public void playAd(Activity activity, DHAdPlayInfo dhAdPlayInfo, IDHSDKCallback callback) {

    }

    @Override
    public abstract void couldPlayAd(Activity activity, String placementId, int adType, IDHSDKCallback callback);

    @Override
    public abstract void init(Activity activity, IDHSDKCallback callback);

    @Override
    public abstract void playAd(Activity activity, String placementId, int adType, IDHSDKCallback callback);

}
