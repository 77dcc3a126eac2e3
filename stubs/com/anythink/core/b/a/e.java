/*
 * Stand-in for TopOn's main-thread poster (com.anythink.core.b.a.e): runs a Runnable on the
 * main looper.
 */
package com.anythink.core.b.a;

import android.os.Handler;
import android.os.Looper;

public final class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
