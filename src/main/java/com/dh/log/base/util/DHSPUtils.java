/*
 * Lazily created singleton over SharedPreferences: setters commit to the "dh_sdk_setting" file and
 * return whether the write succeeded, and getters return the stored value or defVal.
 */
package com.dh.log.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DHSPUtils {
	private static final String ConfigName = "dh_sdk_setting";
	private static DHSPUtils appConfig;
	private Context mContext;

	/**
	 * Only the first call's context is stored; later calls return that instance and ignore their
	 * argument.
	 */
	public static DHSPUtils getInstance(Context context) {
		if (appConfig == null) {
			appConfig = new DHSPUtils();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(ConfigName);
	}

	public SharedPreferences getSharedPreferences(String name) {
		// MODE_MULTI_PROCESS makes Android reload the file when it is fetched, so writes from
		// other processes can be seen.
		return mContext.getSharedPreferences(name,Context.MODE_MULTI_PROCESS);
	}

	public boolean setString(String key, String value) {
		// commit writes synchronously, so each setter blocks its caller until the write finishes.
		return getSharedPreferences().edit().putString(key, value).commit();
	}

	public String getString(String key, String defVal) {
		return getSharedPreferences().getString(key, defVal);
	}

	public boolean setInt(String key, int value) {
		return getSharedPreferences().edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defVal) {
		return getSharedPreferences().getInt(key, defVal);
	}

	public boolean setLong(String key, long value) {
		return getSharedPreferences().edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defVal) {
		return getSharedPreferences().getLong(key, defVal);
	}

	public boolean setBool(String key, boolean value) {
		return getSharedPreferences().edit().putBoolean(key, value).commit();
	}

	public boolean getBool(String key, boolean defVal) {
		return getSharedPreferences().getBoolean(key, defVal);
	}
}
