/*
 * Stand-in for TopOn's (anythink) com.anythink.rewardvideo.api.ATRewardVideoAd: a reward video of
 * one placement. A load (on the main thread) fills an ad for the placement id once the SDK is
 * initialised; a load for an empty id fails. Shown when ready, the ad plays through: play start,
 * reward, play end, closed; a show with no ad ready fails.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.c.c;

import java.util.UUID;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private String userId = "";
    private String customData = "";
    private com.anythink.core.b.a.b ad;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setUserData(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInit()) {
                    listener.onRewardedVideoAdFailed(new AdError("2001", "sdk not init"));
                } else if (placementId == null || placementId.isEmpty()) {
                    listener.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
                } else {
                    ad = new com.anythink.core.b.a.b() {
                    };
                    ad.setTrackingInfo(new com.anythink.core.b.c.b(UUID.randomUUID().toString(), placementId, "1",
                            new c.b("", "", ATRewardVideoAd.class.getName(), "")));
                    ATSDK.log("reward video loaded " + placementId);
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ad != null;
    }

    public void show(Activity activity) {
        if (ad == null) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4003", "no ad ready for " + placementId), ATAdInfo.fromAdapter(null));
            return;
        }
        ad.getTrackingInfo().b(UUID.randomUUID().toString());
        final ATAdInfo info = ATAdInfo.fromAdapter(ad);
        ad = null;
        ATSDK.log("reward video show " + placementId + " user:" + userId + " data:" + customData);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
