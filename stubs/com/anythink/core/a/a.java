/*
 * Stand-in for TopOn's impression counter (com.anythink.core.a.a): counts the shows of each
 * placement and ad source in SharedPreferences.
 */
package com.anythink.core.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    private final SharedPreferences prefs;

    private a(Context context) {
        prefs = context.getSharedPreferences("anythink_impression", Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        return new a(context);
    }

    public void a(String format, String placementId, String adSourceId) {
        String key = format + "_" + placementId;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1)
                .putInt(key + "_" + adSourceId, prefs.getInt(key + "_" + adSourceId, 0) + 1).apply();
    }
}
