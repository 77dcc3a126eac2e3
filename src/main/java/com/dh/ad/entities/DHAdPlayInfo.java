/*
 * Holds the details of one ad play. A value of -1 or "" marks a field as unset. The flag getters
 * return true only when the field is exactly 1, so -1 and 0 both read as false.
 */
package com.dh.ad.entities;

public class DHAdPlayInfo {
	
	public String adChannel = "";
	public int adType = -1;
	public String adUrl = "";
	public String contentType = "";
	public int isPush = -1;
	public int isPushUser = -1;
	public String defaultUrl = "";
	
	public boolean isPushUser() {
		return isPushUser == 1;
	}
	
	public boolean isPush() {
		return isPush == 1;
	}

	@Override
	public String toString() {
		return "DHAdPlayInfo [adChannel=" + adChannel + ", adType=" + adType
				+ ", adUrl=" + adUrl + ", adContentType=" + contentType
				+ ", adIsShow=" + isPushUser + ", adIsPush=" + isPush
				+ ", defaultUrl=" + defaultUrl + "]";
	}
}
