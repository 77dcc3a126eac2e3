/*
 * Stand-in for TopOn's com.anythink.core.api.ATAdInfo: the info of a shown ad, read from its
 * adapter's tracking info (placement, ad source, network firm, show id).
 */
package com.anythink.core.api;

public class ATAdInfo {
    private String placementId = "";
    private String adsourceId = "";
    private String networkFirmId = "";
    private String showId = "";

    public static ATAdInfo fromAdapter(com.anythink.core.b.a.b adapter) {
        ATAdInfo info = new ATAdInfo();
        com.anythink.core.b.c.b tracking = adapter == null ? null : adapter.getTrackingInfo();
        if (tracking != null) {
            info.placementId = tracking.placementId;
            info.adsourceId = tracking.n();
            info.networkFirmId = tracking.p;
            info.showId = tracking.showId;
        }
        return info;
    }

    @Override
    public String toString() {
        return "{\"topon_placement\":\"" + placementId + "\",\"adsource_id\":\"" + adsourceId
                + "\",\"network_firm_id\":\"" + networkFirmId + "\",\"id\":\"" + showId + "\"}";
    }
}
