/*
 * Stand-in for TopOn's tracking agent (com.anythink.core.b.f.a), which reports ad events to
 * TopOn's server: here it writes each event (type, placement, ad source, show id, time) to the log.
 */
package com.anythink.core.b.f;

import android.content.Context;
import android.util.Log;

import com.anythink.core.b.c.b;

public final class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) {
        return INSTANCE;
    }

    public void a(int type, b trackingInfo) {
        a(type, trackingInfo, System.currentTimeMillis());
    }

    public void a(int type, b trackingInfo, long time) {
        Log.i("anythink", "tracking " + type + " " + trackingInfo.placementId + " " + trackingInfo.n() + " " + trackingInfo.showId + " " + time);
    }
}
