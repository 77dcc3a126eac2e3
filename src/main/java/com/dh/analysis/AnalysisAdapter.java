/*
 * Base for analytics channels. It gives empty bodies for init, trackEvent and setUid, so a channel
 * that needs none of them can leave them out.
 */
package com.dh.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.analysis.DHBaseAnalysis;

import java.util.Map;

public abstract class AnalysisAdapter extends DHBaseAnalysis {
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback){

    }
    @Override
    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue){

    }

    @Override
    public void setUid(Activity activity, String uid){

    }

}
