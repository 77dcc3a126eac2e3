/*
 * Stand-in for TopOn's base ad adapter (com.anythink.core.b.a.b): holds the tracking info the
 * mediation gives it and writes TopOn's network log lines.
 */
package com.anythink.core.b.a;

import android.util.Log;

public abstract class b {
    private com.anythink.core.b.c.b trackingInfo;

    public void setTrackingInfo(com.anythink.core.b.c.b trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public com.anythink.core.b.c.b getTrackingInfo() {
        return trackingInfo;
    }

    public void log(String action, String result, String extra) {
        Log.i("anythink", trackingInfo.placementId + " " + trackingInfo.n() + " " + action + " " + result + " " + extra);
    }
}
