/*
 * Runs one splash-ad load and display. It keeps the target container and root view and hands the
 * unit-group list to the inherited loader. When the loader supplies an adapter, it passes the
 * activity, views and splashListener to com.anythink.splashad.a.a.a for display. Adapter events
 * come back through splashListener, are recorded for tracking and are then forwarded to the
 * ATSplashAdListener. Load results are handed as Runnables to e.a(). Failure and e() both call f()
 * to hide the container and clean the adapter. Dismissal is processed once, guarded by dismissed,
 * and drops the listener afterwards.
 */
package com.anythink.splashad.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.b.a.d;
import com.anythink.core.b.a.e;
import com.anythink.core.b.d_2;
import com.anythink.core.b.f.a;
import com.anythink.core.b.f_2;
import com.anythink.core.b.g.f;
import com.anythink.core.b.g.m;
import com.anythink.core.c.c;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.List;
import java.util.Map;

public final class b extends f_2 {
    /**
     * Set only when an adapter reports a successful load. It supplies the ad info in listener
     * calls and is cleaned on dismiss or teardown.
     */
    private CustomSplashAdapter splashAdapter;
    /**
     * Assigned directly by a_2 before loading starts, and nulled after dismissal or a load failure
     * so that no later event reaches it.
     */
    ATSplashAdListener listener;
    private ViewGroup container;
    private View adRootContainer;

    /**
     * Once true, notifyDismiss returns at once, so a repeated dismiss event has no effect.
     */
    boolean dismissed;

    /**
     * Load results go to the inherited a(...) overloads, while show and click events are tracked
     * before the app listener hears of them.
     */
    private CustomSplashListener splashListener = new CustomSplashListener() {
        @Override
        public final void onSplashAdLoaded(final CustomSplashAdapter customSplashAdapter) {
            splashAdapter = customSplashAdapter;
            // The adapter is stored first so that later show, click and dismiss callbacks can
            // report it.
            a(splashAdapter, (List) null);
        }

        @Override
        public final void onSplashAdFailed(final CustomSplashAdapter customSplashAdapter, final AdError adError) {
            a(customSplashAdapter, adError);
        }

        @Override
        public final void onSplashAdShow(final CustomSplashAdapter customSplashAdapter) {
            // The tracking and the listener call run inside a Runnable given to
            // com.anythink.core.b.g.a.a.a(), not directly on the calling thread.
            com.anythink.core.b.g.a.a.a().a(new Runnable() {
                @Override
                public final void run() {

                    // While the inherited field j is true, nothing is recorded or forwarded for
                    // the show.
                    if (j) {
                        return;
                    }

                    com.anythink.core.b.c.b trackingInfo = null;
                    if (customSplashAdapter != null) {
                        trackingInfo = customSplashAdapter.getTrackingInfo();
                        long showTime = System.currentTimeMillis();
                        // The show time is read once and used both here and in the event record
                        // below, so both carry the same timestamp.
                        trackingInfo.b(f.a(trackingInfo.E(), trackingInfo.n(), showTime));
                        m.a(b_3, trackingInfo);
                        com.anythink.core.b.f.a.a(b_3).a(4, trackingInfo, showTime);
                        String networkFirmId = "";
                        customSplashAdapter.log(d.e.c, d.e.f, "");
                        // The controller registered for placement u supplies the value stored in
                        // trackingInfo.p; if no controller is registered, p becomes an empty
                        // string.
                        d_2 mediationController = d_2.a(u);
                        if (mediationController != null) {
                            networkFirmId = mediationController.a();
                        }
                        if (trackingInfo != null) {
                            trackingInfo.p = networkFirmId;
                        }
                    }

                    // The listener is told of the show even when the adapter is null; in that case
                    // no tracking runs.
                    if (listener != null) {
                        listener.onAdShow(ATAdInfo.fromAdapter(splashAdapter));
                    }
                    // These calls record the show against placement u and trackingInfo.n(), and
                    // run only when the adapter supplied tracking info.
                    if (trackingInfo != null) {
                        com.anythink.core.a.a.a(b_3).a(trackingInfo.F(), u, trackingInfo.n());
                        com.anythink.core.a.b.a();
                        com.anythink.core.a.b.a(u);
                        com.anythink.core.a.b.a().a(u, trackingInfo.n());
                    }

                }
            });

        }

        @Override
        public final void onSplashAdClicked(final CustomSplashAdapter customSplashAdapter) {
            // Clicks follow the same j rule as shows but run on the calling thread, not through a
            // Runnable.
            if (j) {
                return;
            }
            if (customSplashAdapter != null) {
                com.anythink.core.b.c.b trackingInfo = customSplashAdapter.getTrackingInfo();
                a.a(b_3).a(6, trackingInfo);
                customSplashAdapter.log(d.e.d, d.e.f, "");

            }
            if (listener != null) {
                listener.onAdClick(ATAdInfo.fromAdapter(splashAdapter));
            }
        }

        @Override
        public final void onSplashAdDismiss(CustomSplashAdapter customSplashAdapter) {
            // All dismiss events go through notifyDismiss so that the work happens at most once.
            notifyDismiss();

        }


    };

    /**
     * Logs the dismiss through the adapter, drops both view references and cleans the adapter,
     * then notifies the listener. The ATAdInfo is built from splashAdapter after clean() has
     * already run.
     */
    private void notifyDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (splashAdapter != null) {
            com.anythink.core.b.c.b trackingInfo = splashAdapter.getTrackingInfo();
            if (trackingInfo != null) {
                splashAdapter.log(d.e.e, d.e.f, "");
            }
        }

        if (container != null) {
            container = null;
        }
        adRootContainer = null;

        if (splashAdapter != null) {
            splashAdapter.clean();
        }
        if (listener != null) {
            listener.onAdDismiss(ATAdInfo.fromAdapter(splashAdapter));
        }
        // With the listener cleared, any later show or click event is not forwarded.
        listener = null;
    }

    protected b(Context context) {
        super(context);
    }

    @Override
    public final void a() {
        // The onAdLoaded call is wrapped in a Runnable handed to e.a() instead of being made
        // directly.
        e.a().a(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });

    }

    @Override
    public final void a(final AdError adError) {
        e.a().a(new Runnable() {
            @Override
            public final void run() {
                // f() hides the container and cleans any adapter before onNoAdError is sent, and
                // the listener is then dropped so that no later event reaches it.
                f();
                if (listener != null) {
                    listener.onNoAdError(adError);
                }
                listener = null;
            }
        });
    }

    @Override
    public final void a(com.anythink.core.b.a.b adapter, c.b unitGroupInfo, Map<String, Object> localMap) {
        // Display happens only when the adapter is a CustomSplashAdapter and c_3 holds an
        // Activity; otherwise the call does nothing.
        if (adapter instanceof CustomSplashAdapter && c_3.get() instanceof Activity) {
            com.anythink.splashad.a.a.a.a((Activity) c_3.get(), container, adRootContainer, ((CustomSplashAdapter) adapter), localMap, splashListener);
        }
    }

    private void a(ATSplashAdListener listener) {
        this.listener = listener;
    }

    protected final void a(ViewGroup container, View adRootContainer, final String scenario, String requestId, c placementModel, List<c.b> list) {
        this.container = container;
        this.adRootContainer = adRootContainer;
        // The views must be stored before super.a starts loading, because the display step in
        // a(adapter, unitGroupInfo, localMap) reads them.
        super.a(scenario, requestId, placementModel, list);
    }

    /**
     * Teardown shared by load failure and e(): the container is made invisible rather than
     * removed, and both view references are dropped.
     */
    protected final void f() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
        if (splashAdapter != null) {
            splashAdapter.clean();
        }
        container = null;
        adRootContainer = null;
    }

    @Override
    public final void e() {
        // The local teardown runs before the parent's e(); a_2.g() reaches this method through the
        // handler it stored.
        f();
        super.e();
    }

}
