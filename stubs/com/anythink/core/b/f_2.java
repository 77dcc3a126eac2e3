/*
 * Stand-in for TopOn's unit-group waterfall (com.anythink.core.b.f, named f_2 by the decompiler):
 * tries the placement's unit groups in order, each through its adapter class, until one loads;
 * reports the last error when all fail.
 */
package com.anythink.core.b;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.c.c;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class f_2 {
    protected Context b_3;
    protected WeakReference<Context> c_3;
    protected String u;
    protected boolean j;
    c.b k;
    private String scenario;
    private String requestId;
    private c placement;
    private List<c.b> unitGroups;
    private int next;

    protected f_2(Context context) {
        b_3 = context.getApplicationContext();
        c_3 = new WeakReference<>(context);
    }

    public abstract void a();

    public abstract void a(AdError adError);

    public abstract void a(com.anythink.core.b.a.b adapter, c.b unitGroup, Map<String, Object> localMap);

    protected void a(String scenario, String requestId, c placement, List<c.b> unitGroups) {
        this.scenario = scenario;
        this.requestId = requestId;
        this.placement = placement;
        this.unitGroups = unitGroups;
        u = placement.placementId;
        next = 0;
        loadNext(new AdError("4001", "no unit group for placement " + u));
    }

    private void loadNext(AdError lastError) {
        if (j) {
            return;
        }
        if (next >= unitGroups.size()) {
            a(lastError);
            return;
        }
        c.b unitGroup = unitGroups.get(next++);
        com.anythink.core.b.a.b adapter;
        try {
            adapter = (com.anythink.core.b.a.b) Class.forName(unitGroup.adapterClassName).newInstance();
        } catch (Exception e) {
            loadNext(new AdError("2002", "adapter not found: " + unitGroup.adapterClassName));
            return;
        }
        adapter.setTrackingInfo(new com.anythink.core.b.c.b(requestId, u, placement.format, unitGroup));
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("scenario", scenario);
        a(adapter, unitGroup, localMap);
    }

    public void a(com.anythink.core.b.a.b adapter, List list) {
        k = adapter.getTrackingInfo().unitGroup;
        a();
    }

    public void a(com.anythink.core.b.a.b adapter, AdError adError) {
        loadNext(adError);
    }

    public void e() {
        j = true;
    }
}
