/*
 * Stand-in for TopOn's tracking info of one ad request (com.anythink.core.b.c.b): request id,
 * placement, format, unit group, show id and (p) the network firm id.
 */
package com.anythink.core.b.c;

public class b {
    public final String requestId;
    public final String placementId;
    public final String format;
    public final com.anythink.core.c.c.b unitGroup;
    public String showId = "";
    public String p = "";

    public b(String requestId, String placementId, String format, com.anythink.core.c.c.b unitGroup) {
        this.requestId = requestId;
        this.placementId = placementId;
        this.format = format;
        this.unitGroup = unitGroup;
    }

    public String E() {
        return requestId;
    }

    public String n() {
        return unitGroup.unitId;
    }

    public String F() {
        return format;
    }

    public void b(String showId) {
        this.showId = showId;
    }
}
