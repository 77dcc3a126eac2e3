/*
 * Stand-in for TopOn's splash loader (com.anythink.splashad.a.a.a): starts the adapter's load
 * in the container, wired to the handler's CustomSplashListener.
 */
package com.anythink.splashad.a.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.Map;

public final class a {
    public static void a(Activity activity, ViewGroup container, View skipView, CustomSplashAdapter adapter, Map<String, Object> localMap, CustomSplashListener listener) {
        adapter.loadSplashAd(activity, container, skipView, localMap, listener);
    }
}
