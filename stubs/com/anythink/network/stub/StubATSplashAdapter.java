/*
 * Stand-in for an ad network's TopOn splash adapter (the network SDK behind a unit group): its ad
 * is the unit group's content as text (no content: no fill). It shows the ad and a skip button in
 * the container, reports shown when the ad is attached, clicked when the ad is clicked, and
 * dismissed on skip or when its 5 seconds run out.
 */
package com.anythink.network.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.Map;

public class StubATSplashAdapter extends CustomSplashAdapter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private TextView adView;
    private View skipView;
    private Runnable timeUp;

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> localExtra, final CustomSplashListener listener) {
        String content = getTrackingInfo().unitGroup.content;
        if (content.isEmpty()) {
            listener.onSplashAdFailed(this, new AdError("4001", "no fill: " + getTrackingInfo().n()));
            return;
        }
        this.container = container;
        timeUp = () -> listener.onSplashAdDismiss(this);
        adView = new TextView(activity);
        adView.setText(content);
        adView.setOnClickListener(v -> listener.onSplashAdClicked(this));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onSplashAdShow(StubATSplashAdapter.this);
                handler.postDelayed(timeUp, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (skipView == null) {
            TextView skip = new TextView(activity);
            skip.setText("Skip");
            skipView = skip;
        }
        this.skipView = skipView;
        skipView.setOnClickListener(v -> listener.onSplashAdDismiss(this));
        listener.onSplashAdLoaded(this);
        container.addView(adView);
        if (skipView.getParent() == null) {
            container.addView(skipView);
        }
    }

    @Override
    public void clean() {
        handler.removeCallbacks(timeUp);
        container.removeView(adView);
        container.removeView(skipView);
    }
}
