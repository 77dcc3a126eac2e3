/*
 * Stand-in for TopOn's placement strategy model (com.anythink.core.c.c) and its unit group
 * (c.b: ad source id, network firm id, adapter class, the network's content).
 */
package com.anythink.core.c;

public class c {
    public final String placementId;
    public final String format;

    public c(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public static class b {
        public final String unitId;
        public final String networkFirmId;
        public final String adapterClassName;
        public final String content;

        public b(String unitId, String networkFirmId, String adapterClassName, String content) {
            this.unitId = unitId;
            this.networkFirmId = networkFirmId;
            this.adapterClassName = adapterClassName;
            this.content = content;
        }
    }
}
