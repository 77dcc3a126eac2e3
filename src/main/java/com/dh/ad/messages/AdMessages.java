/*
 * Message strings sent with ad result codes. Because this class extends DHSDKConst, request codes
 * such as REQ_AD and REQ_AD_READY can be reached through it.
 */
package com.dh.ad.messages;

import com.dh.DHSDKConst;

public class AdMessages extends DHSDKConst {

	public static final String AD_SDK_NOT_INIT = "ad sdk not init";

	public static final String AD_READY = "ad is ready";

	public static final String AD_NOT_READY = "ad is not ready";

	public static final String UNKNOWN_AD_TYPE = "unknown ad type";

	public static final String NO_REWARD = "no reward can be given";

	public static final String NO_AD_CACHED = "no local ad cached or online ad";
}
