/*
 * Stand-in for TopOn's id helper (com.anythink.core.b.g.f): makes a show id from the request
 * id, the ad source id and the show time.
 */
package com.anythink.core.b.g;

public final class f {
    public static String a(String requestId, String adSourceId, long time) {
        return requestId + "_" + adSourceId + "_" + time;
    }
}
