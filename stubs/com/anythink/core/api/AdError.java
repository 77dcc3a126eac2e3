/*
 * Stand-in for TopOn's (anythink) com.anythink.core.api.AdError: an ad error, its code and
 * description; printStackTrace() gives them as text (it is not a Throwable).
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String printStackTrace() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
