/*
 * Gets or creates the splash-ad controller cached for a placement ID, and starts loads that pass
 * each fetched unit-group list to a new b handler. A load calls the inherited a(...) with a
 * callback. When that callback receives the token, placement model and unit groups, it builds a b
 * for the activity held in d_3, gives it the container and listener, and stores it in g so that
 * g() can tear it down later. Load success and no-ad results go to the listener only when a
 * listener was given.
 */
package com.anythink.splashad.a;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.b.d_2;
import com.anythink.core.c.c;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.List;

public final class a_2 extends d_2 {

    private a_2(Context context, String placementId) {
        super(context, placementId);
    }


    /**
     * The controller registered under placementId is reused only if it is an a_2; otherwise a new
     * one replaces it in the registry. The activity is passed to the controller on every call,
     * even when the controller is reused.
     */
    public static a_2 a(Activity activity, String placementId) {
        d_2 controller = a(placementId);
        if (controller == null || !(controller instanceof a_2)) {
            controller = new a_2(activity, placementId);
            a(placementId, controller);
        }

        controller.a(activity);
        return ((a_2) controller);
    }


    @Override
    public final void a(c.b tpTaskInfo, com.anythink.core.b.c.b trackingInfo) {
    }

    public final void a(final ViewGroup container, final ATSplashAdListener listener) {
        a(c_3, "4", e_3, false, new a() {
            @Override
            public final void a(String token, c placementModel, List<c.b> unitGroups) {
                b customSplashAdHandler = new b((Activity) d_3.get());
                customSplashAdHandler.listener = listener;
                customSplashAdHandler.a(container, c, e_3, token, placementModel, unitGroups);
                // Keeping the handler in g is what lets g() reach it, and a later load overwrites
                // it.
                g = customSplashAdHandler;
            }

            @Override
            public final void a() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public final void a(AdError adError) {
                if (listener != null) {
                    listener.onNoAdError(adError);
                }
            }
        });
    }

    public final void g() {
        if (g != null) {
            g.e();
        }
    }


}
