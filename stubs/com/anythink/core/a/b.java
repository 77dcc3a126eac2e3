/*
 * Stand-in for TopOn's pacing record (com.anythink.core.a.b): the last show time of each
 * placement and of each ad source.
 */
package com.anythink.core.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class b {
    private static final b INSTANCE = new b();
    private static final Map<String, Long> lastShow = new ConcurrentHashMap<>();

    public static b a() {
        return INSTANCE;
    }

    public static void a(String placementId) {
        lastShow.put(placementId, System.currentTimeMillis());
    }

    public void a(String placementId, String adSourceId) {
        lastShow.put(placementId + "_" + adSourceId, System.currentTimeMillis());
    }
}
