/*
 * Stand-in for TopOn's com.anythink.splashad.unitgroup.api.CustomSplashAdapter: the base of a
 * network's splash adapter (loads and shows in the given container, cleans up).
 */
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class CustomSplashAdapter extends com.anythink.core.b.a.b {
    public abstract void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> localExtra, CustomSplashListener listener);

    public abstract void clean();
}
