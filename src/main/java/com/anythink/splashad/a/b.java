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
    private CustomSplashAdapter B;
    ATSplashAdListener y;
    private ViewGroup z;
    private View A;

    boolean a_5;

    private CustomSplashListener C = new CustomSplashListener() {
        @Override
        public final void onSplashAdLoaded(final CustomSplashAdapter customSplashAdapter) {
            B = customSplashAdapter;
            a(B, (List) null);
        }

        @Override
        public final void onSplashAdFailed(final CustomSplashAdapter customSplashAdapter, final AdError adError) {
            a(customSplashAdapter, adError);
        }

        @Override
        public final void onSplashAdShow(final CustomSplashAdapter customSplashAdapter) {
            com.anythink.core.b.g.a.a.a().a(new Runnable() {
                @Override
                public final void run() {

                    if (j) {
                        return;
                    }

                    com.anythink.core.b.c.b displayBidType = null;
                    if (customSplashAdapter != null) {
                        displayBidType = customSplashAdapter.getTrackingInfo();
                        long nt = System.currentTimeMillis();
                        displayBidType.b(f.a(displayBidType.E(), displayBidType.n(), nt));
                        m.a(b_3, displayBidType);
                        com.anythink.core.b.c.b trackingInfo = displayBidType;
                        com.anythink.core.b.f.a.a(b_3).a(4, trackingInfo, nt);
                        String networkFirmId = "";
                        customSplashAdapter.log(((d.e) null).c, ((d.e) null).f, "");
                        d_2 mediationController = d_2.a(u);
                        if (mediationController != null) {
                            networkFirmId = mediationController.a();
                        }
                        if (trackingInfo != null) {
                            trackingInfo.p = networkFirmId;
                        }
                    }

                    if (y != null) {
                        y.onAdShow(ATAdInfo.fromAdapter(B));
                    }
                    if (displayBidType != null) {
                        com.anythink.core.a.a.a(b_3).a(displayBidType.F(), u, displayBidType.n());
                        com.anythink.core.a.b.a();
                        com.anythink.core.a.b.a(u);
                        com.anythink.core.a.b.a().a(u, displayBidType.n());
                    }

                }
            });

        }

        @Override
        public final void onSplashAdClicked(final CustomSplashAdapter customSplashAdapter) {
            if (j) {
                return;
            }
            if (customSplashAdapter != null) {
                com.anythink.core.b.c.b trackingInfo = customSplashAdapter.getTrackingInfo();
                a.a(b_3).a(6, trackingInfo);
                customSplashAdapter.log(((d.e) null).d, ((d.e) null).f, "");

            }
            if (y != null) {
                y.onAdClick(ATAdInfo.fromAdapter(B));
            }
        }

        @Override
        public final void onSplashAdDismiss(CustomSplashAdapter customSplashAdapter) {
            g();

        }


    };

    private void g() {
        if (a_5) {
            return;
        }
        a_5 = true;
        if (B != null) {
            com.anythink.core.b.c.b trackingInfo = B.getTrackingInfo();
            if (trackingInfo != null) {
                B.log(((d.e) null).e, ((d.e) null).f, "");
            }
        }

        if (z != null) {
            z = null;
        }
        A = null;

        if (B != null) {
            B.clean();
        }
        if (y != null) {
            y.onAdDismiss(ATAdInfo.fromAdapter(B));
        }
        y = null;
    }

    protected b(Context context) {
        super(context);
    }

    @Override
    public final void a() {
        e.a().a(new Runnable() {
            @Override
            public final void run() {
                if (y != null) {
                    y.onAdLoaded();
                }
            }
        });

    }

    @Override
    public final void a(final AdError adError) {
        e.a().a(new Runnable() {
            @Override
            public final void run() {
                f();
                if (y != null) {
                    y.onNoAdError(adError);
                }
                y = null;
            }
        });
    }

    @Override
    public final void a(com.anythink.core.b.a.b adapter, c.b unitGroupInfo, Map<String, Object> localMap) {
        if (adapter instanceof CustomSplashAdapter && c_3.get() instanceof Activity) {
            com.anythink.splashad.a.a.a.a((Activity) c_3.get(), z, A, ((CustomSplashAdapter) adapter), localMap, C);
        }
    }

    private void a(ATSplashAdListener listener) {
        y = listener;
    }

    protected final void a(ViewGroup container, View adRootContainer, final String scenario, String requestId, c placementModel, List<c.b> list) {
        this.z = container;
        A = adRootContainer;
        super.a(scenario, requestId, placementModel, list);
    }

    protected final void f() {
        if (z != null) {
            z.setVisibility(View.INVISIBLE);
        }
        if (B != null) {
            B.clean();
        }
        z = null;
        A = null;
    }

    @Override
    public final void e() {
        f();
        super.e();
    }

}
