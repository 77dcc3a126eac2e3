/*
 * Base class for a single ad network. Every method is a no-op, so a subclass overrides only what
 * it uses, and isReady reports false unless it is overridden.
 */
package com.dh.ad.entities;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

public  abstract class IDHADBase {

    public void setmCallback(IDHSDKCallback mCallback) {
    }

    public void setPlacementId(String placement_id){
    }

    public void initAD(Activity activity){
    }

    public  void playAd(IDHSDKCallback callback){
    }

    public  boolean isReady(){
        return false;
    }

    public void onResume(Activity activity) {

    }
    public void onPause(Activity activity) {

    }
    public void onDestroy(Activity activity) {

    }

}
