/*
 * Wraps a TopOn rewarded video ad for one activity and reports its events through an
 * IDHSDKCallback. initAD reads the app id and key from the framework config, initializes ATSDK,
 * then calls setPlacementId(""), which builds a new ATRewardVideoAd with a listener and starts
 * loading it. The listener reports readiness, reward and play failure to mCallback, and closing an
 * ad calls setPlacementId("") again so a fresh ad is loaded. playAd shows the current ad or
 * reports that it is not ready and reloads. initAD or setPlacementId must run before playAd,
 * because rewardVideoAd stays null until then.
 */
package com.dh.ad.channel.topon;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dh.ad.entities.IDHADBase;
import com.dh.ad.messages.AdMessages;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.logsdk.log.Log;

public class ADTopon extends IDHADBase {

    /***  激励视频广告ID  */
    public static final String mPlacementId_rewardvideo_UNITYAD = "YOUR_TOPON_UNITYAD_PLACEMENT_ID";
    public static final String mPlacementId_rewardvideo_admob = "YOUR_TOPON_ADMOB_PLACEMENT_ID";
    public static final String mPlacementId_rewardvideo_facebook = "YOUR_TOPON_FACEBOOK_PLACEMENT_ID";
	/**
	 * Fallback IDs, used in turn when no placement ID is configured; the slot is picked by index
	 * modulo 3.
	 */
	String[] testPlacementIds = new String[]{mPlacementId_rewardvideo_facebook,mPlacementId_rewardvideo_admob,mPlacementId_rewardvideo_UNITYAD};

    private ATRewardVideoAd rewardVideoAd;

    private IDHSDKCallback mCallback = null;

    private String placementId="";

    private Activity mActivity = null;
    /**
     * Starts at 1, so the first fallback is testPlacementIds[1] (the admob ID). Each load adds
     * one, so the next fallbacks are [2] and then [0].
     */
    int index=1;

    /**
     * Set to true when a reward or a play failure is reported, and cleared when the next ad
     * finishes loading.
     */
    private boolean rewardEarned = false;

    public ADTopon(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void setmCallback(IDHSDKCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void setPlacementId(String placement_id) {
        this.placementId = placement_id;
        // An empty argument means the placement ID comes from the framework config bundle.
        if("".equals(placementId)){
            Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
            placementId = bundle.getString(topon.TOPON_REWARDVIDEO_PLACEMENTID);
        }
        // Either the config key is missing or its value is empty. For example, with index 1, 1 % 3
        // picks the admob ID.
        if(placementId == null || "".equals(placementId))
        {
            Log.e("未配置 topon 激励广告ID 使用测试ID");
            placementId = testPlacementIds[index%testPlacementIds.length];
        }

        Log.d("setPlacementId:" + placementId);

        // Each call replaces the previous ad object, so only the most recently created ad is shown
        // or checked.
        rewardVideoAd = new ATRewardVideoAd(mActivity, placementId);
        CacheManager.getString("");
        rewardVideoAd.setUserData("", "");
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("onRewardedVideoAdLoaded");
                // A newly loaded ad starts with the flag cleared.
                if(rewardEarned) {
                    rewardEarned = false;
                }
                if(mCallback!=null)
                    mCallback.onDHSDKResult(AdMessages.REQ_AD_READY, 0,"topon ad ready");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                // A load failure is only logged. No result is sent to mCallback.
                Log.i("onRewardedVideoAdFailed error:" + errorCode.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i("onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i("onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.i("onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
                // Play failure is reported as REQ_AD with code 1, while a reward uses code 0.
                rewardEarned = true;
                if(mCallback!=null){
                    mCallback.onDHSDKResult(AdMessages.REQ_AD,1,"topon onRewardedVideoAdPlayFailed");
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i("onRewardedVideoAdClosed:\n" + entity.toString());
                // Builds and loads a new ad after each close, so a later playAd can find one
                // ready. The placement ID is looked up again from config.
                setPlacementId("");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i("onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e("onReward:\n" + entity.toString());
                rewardEarned = true;
                if(mCallback!=null){
                    mCallback.onDHSDKResult(AdMessages.REQ_AD,0,"topon onReward");
                }
            }
        });
        rewardVideoAd.load();
        // Moves the fallback rotation forward after every load, whether or not a configured ID was
        // used.
        index++;
    }

    @Override
    public void initAD(Activity activity) {
        mActivity=activity;
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        // dh_eng turns on TopOn's integration check, and dh_log turns on network debug logging.
        boolean isLog = bundle.getBoolean("dh_log");
        boolean isEng = bundle.getBoolean("dh_eng");
        if(isEng){
            ATSDK.integrationChecking(mActivity.getApplicationContext());
        }
        ATSDK.setNetworkLogDebug(isLog);
        String appid = bundle.getString(topon.TOPON_APPID);
        String appKey = bundle.getString(topon.TOPON_APPKEY);
        // The SDK must be initialized before the first ad is created and loaded just below.
        ATSDK.init(mActivity.getApplicationContext(), appid, appKey);
        setPlacementId("");
    }

    @Override
    public void playAd(IDHSDKCallback callback) {
        mCallback = callback;
        // rewardVideoAd must already exist here, which means setPlacementId has run.
        if (rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(mActivity);
        } else {
            // Reports REQ_AD_READY with code 1 and then reloads the same ad object instead of
            // creating a new one.
            mCallback.onDHSDKResult(AdMessages.REQ_AD_READY, 1, AdMessages.AD_NOT_READY);
            rewardVideoAd.load();
        }
    }

    @Override
    public boolean isReady() {
        // Returns false before any ad has been created.
        return rewardVideoAd!=null && rewardVideoAd.isAdReady();
    }

    /**
     * Keys for TopOn settings in the framework config bundle.
     */
    public class topon{
        public static final String TOPON_APPID = "topon_appid";
        public static final String TOPON_APPKEY = "topon_appkey";
        public static final String TOPON_REWARDVIDEO_PLACEMENTID = "topon_rewardvideo_placementid";
    }
}
