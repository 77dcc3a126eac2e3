/*
 * Stand-in for TopOn's com.anythink.splashad.unitgroup.api.CustomSplashListener: what a splash
 * adapter reports to the mediation.
 */
package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomSplashListener {
    void onSplashAdLoaded(CustomSplashAdapter customSplashAdapter);

    void onSplashAdFailed(CustomSplashAdapter customSplashAdapter, AdError adError);

    void onSplashAdShow(CustomSplashAdapter customSplashAdapter);

    void onSplashAdClicked(CustomSplashAdapter customSplashAdapter);

    void onSplashAdDismiss(CustomSplashAdapter customSplashAdapter);
}
