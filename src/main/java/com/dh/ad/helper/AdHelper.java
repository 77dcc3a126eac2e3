/*
 * Static helpers for the ad layer. One reports a not-ready result, and the other finds a channel
 * adapter singleton by its channel name.
 */
package com.dh.ad.helper;

import android.app.Activity;

import com.dh.ad.DHAdAdapter;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.ad.messages.AdMessages;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHookUtils;

public class AdHelper {

	
	public static void notifyNotReady(Activity activity, 
			DHAdPlayInfo playInfo, IDHSDKCallback callback) {
		if (callback != null) {
			// Sends REQ_AD with code 1 and the not-ready message. Nothing is sent when callback is
			// null.
			callback.onDHSDKResult(AdMessages.REQ_AD, 
					1, AdMessages.AD_NOT_READY);
		}
	}
	
	// 通过反射获取渠道单例 com.dh.ad.channel.<channel>.DHAd2<channel>
	public static DHAdAdapter findChannel(String channelType) {
		DHAdAdapter channel = null;
		String channelName = "DHAd2" + channelType;
		// For example, "topon" gives com.dh.ad.channel.topon.DHAd2topon.
		String className = "com.dh.ad.channel." + channelType + "." + channelName;
		Object dhChannel = DHHookUtils.getClassSingleton(className);
		// Returns null when the lookup gives nothing or gives an object that is not a DHAdAdapter.
		if (dhChannel instanceof DHAdAdapter) {
			channel = (DHAdAdapter) dhChannel;
		}
		return channel;
	}
}
