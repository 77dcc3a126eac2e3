/*
 * Holds the key names and numeric codes for ad configuration: the ad type values, the ad channel
 * codes with their config key, and the config keys for each ad network's app or game ID.
 */
package com.dh.ad.config;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.SelneNexScheme;

public class AdScheme extends DHScheme {

	/**
	 * 广告类型
	 */
	public static final String TYPE = "type";

	/**
	 * 广告位
	 */
	public static final String AD_ID = "adId";

	/**
	 * Ad type codes. TYPE_DEFAULT (0) is the default type.
	 */
	public static final int TYPE_DEFAULT = 0; // 默认类型
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_EXTRA = 2;
	
	/**
	 * Channel codes 0–2 mirror the TYPE_ values, and SPECIAL adds a fourth code, 3. AD_CHANNEL_KEY
	 * is the config key for the channel.
	 */
	public class AdChannelScheme extends SelneNexScheme.Advertise {
		public static final int DEFAULT = 0;
		public static final int NORMAL = 1;
		public static final int EXTRA = 2;
		public static final String AD_CHANNEL_KEY = "dh_adChannel";
		public static final int SPECIAL = 3;
	}

	/**
	 * Config keys for each network's app or game ID.
	 */
	public class UnityAdScheme {
		public static final String UNITYAD_GAME_ID = "unityad_gameId";
	}
	
	public class AdcsjScheme {
		public static final String ADCSJ_GAME_ID = "adcsj_gameId";
	}
	
	public class AvidlyScheme {
		public static final String AVIDLY_APP_ID = "avidly_appId";
	}
	
}
