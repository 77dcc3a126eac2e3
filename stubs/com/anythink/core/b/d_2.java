/*
 * Stand-in for TopOn's mediation controller of a placement (com.anythink.core.b.d, named d_2 by
 * the decompiler): one controller per placement, the bound activity, and the request that reads
 * the placement's strategy and hands its unit groups to the format's handler (g).
 * The strategy (TopOn's server sends it) is the app's meta-data "anythink_<placementId>":
 * unit groups split by ';', each "adSourceId,networkFirmId,adapterClass,content".
 */
package com.anythink.core.b;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.anythink.core.api.AdError;
import com.anythink.core.c.c;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class d_2 {
    private static final Map<String, d_2> controllers = new ConcurrentHashMap<>();

    protected String c_3;
    protected WeakReference<Context> d_3;
    protected String e_3 = "";
    protected View c;
    protected f_2 g;

    public interface a {
        void a(String requestId, c placement, List<c.b> unitGroups);

        void a();

        void a(AdError adError);
    }

    protected d_2(Context context, String placementId) {
        c_3 = placementId;
        d_3 = new WeakReference<>(context);
    }

    public static d_2 a(String placementId) {
        return controllers.get(placementId);
    }

    public static void a(String placementId, d_2 controller) {
        controllers.put(placementId, controller);
    }

    public void a(Activity activity) {
        d_3 = new WeakReference<Context>(activity);
    }

    public String a() {
        return g != null && g.k != null ? g.k.networkFirmId : "";
    }

    public abstract void a(c.b unitGroup, com.anythink.core.b.c.b trackingInfo);

    public void a(String placementId, String format, String scenario, boolean isRefresh, a callback) {
        Context context = d_3.get();
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String strategy = meta == null ? null : meta.getString("anythink_" + placementId);
        if (strategy == null) {
            callback.a(new AdError("4001", "no strategy for placement " + placementId));
            return;
        }
        List<c.b> unitGroups = new ArrayList<>();
        for (String unitGroup : strategy.isEmpty() ? new String[0] : strategy.split(";")) {
            String[] f = unitGroup.split(",", 4);
            unitGroups.add(new c.b(f[0], f[1], f[2], f.length > 3 ? f[3] : ""));
        }
        callback.a(UUID.randomUUID().toString(), new c(placementId, format), unitGroups);
    }
}
