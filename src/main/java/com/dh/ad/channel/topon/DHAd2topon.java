/*
 * Eagerly created singleton adapter that links the framework's ad channel calls to one ADTopon.
 * init reports that setup has started, then creates and initializes the ADTopon, which starts a
 * load, and then calls loadAd. couldPlayAd either answers "ready" at once or gives its callback to
 * ADTopon and starts a new load, so readiness arrives later from the ad listener. The playAd
 * overload that takes a placement string delegates to ADTopon.playAd. The DHAdPlayInfo overloads
 * and onDestroy have empty bodies. init must run first, since adTopon is null until then.
 */
package com.dh.ad.channel.topon;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.ad.DHAdAdapter;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

public class DHAd2topon extends DHAdAdapter {
    private static DHAd2topon instance = new DHAd2topon();

    private ADTopon adTopon;

    private DHAd2topon() {
    }

    public static DHAd2topon getInstance() {
        return instance;
    }

    private IDHSDKCallback mCallback;  //结果回调

    private Activity mActivity;

    @Override
    public void init(final Activity activity, final IDHSDKCallback dhsdkCallback) {
        mCallback = dhsdkCallback;
        mActivity = activity;
        mCallback.onDHSDKResult(DHSDKConst.REQ_INIT, 0, "ad start init");
         adTopon = new ADTopon(mActivity);
         // initAD already calls setPlacementId(""). loadAd then calls it again, replacing that ad,
         // unless it is already ready.
         adTopon.initAD(mActivity);
        loadAd();
    }

    private boolean isReady() {
        return adTopon.isReady();
    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo playInfo, IDHSDKCallback callback) {
    }

    @Override
    public void isReady(Activity activity, DHAdPlayInfo playInfo, IDHSDKCallback callback) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void couldPlayAd(Activity activity, String placement_id, int adType, IDHSDKCallback callback) {
        mActivity = activity;
        this.mCallback = callback;
        if(isReady()){
            // The callback gets code 0 at once. In the other branch, the result comes later
            // through REQ_AD_READY from onRewardedVideoAdLoaded.
            mCallback.onDHSDKResult(DHSDKConst.REQ_AD_READY, 0, "ad is ready");
        }else{
            adTopon.setmCallback(mCallback);
            adTopon.setPlacementId("");
        }
    }


    private void loadAd() {
        if ((adTopon == null)|| !isReady()) {
            Log.d("getAD");
            adTopon.setPlacementId("");
        }
    }

    @Override
    public void playAd(Activity activity, String placement_id, int adType, IDHSDKCallback callback) {
        mActivity = activity;
        this.mCallback = callback;
        adTopon.playAd(mCallback);
    }
}
