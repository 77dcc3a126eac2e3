/*
 * Stand-in for TopOn's show record (com.anythink.core.b.g.m): keeps the last show id of each
 * placement in SharedPreferences.
 */
package com.anythink.core.b.g;

import android.content.Context;

public final class m {
    public static void a(Context context, com.anythink.core.b.c.b trackingInfo) {
        context.getSharedPreferences("anythink_show", Context.MODE_PRIVATE).edit()
                .putString(trackingInfo.placementId, trackingInfo.showId).apply();
    }
}
