/*
 * Caches the application's manifest meta-data in one static Bundle and reads and writes typed
 * values in it. getMetaData loads the bundle from PackageManager on first use, and every getter
 * and putter goes through it. Values put at runtime therefore live only in this in-memory copy,
 * where later reads in the same process see them.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dh.framework.exception.DHException;

public final class DHMetaDataUtils {

	/**
	 * Shared by every caller for the life of the process; an empty bundle is what triggers a
	 * reload.
	 */
	private static Bundle bundle = new Bundle();

	public static Bundle getMetaData(Context ctx) {

		// An app with no meta-data leaves the bundle empty, so each call repeats the lookup.
		if (bundle.isEmpty()) {
			// 最多尝试4次
			try {
				// Up to four attempts, stopping as soon as the bundle holds anything. A
				// NameNotFoundException ends all attempts at once, because the catch sits outside
				// the loop.
				for (int i = 0; bundle.isEmpty() && i < 4; i++) {
					ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
					if(info.metaData != null){
						bundle.putAll(info.metaData);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				new DHException(e).log();
			}

			Log.d("DHUnion", "initMetaData: " + bundle.toString());
		}

		return bundle;
	}

	/**
	 * Writes into the cached bundle, not the manifest, and triggers the first load if needed.
	 */
	public static void putString(Context ctx, String key, String value) {
		getMetaData(ctx).putString(key, value);
	}

	public static void putFloat(Context ctx, String key, float value) {
		if (getMetaData(ctx) != null) {
			getMetaData(ctx).putFloat(key, value);
		}
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		if (getMetaData(ctx) != null) {
			getMetaData(ctx).putBoolean(key, value);
		}
	}

	public static void putInt(Context ctx, String key, int value) {
		if (getMetaData(ctx) != null) {
			getMetaData(ctx).putInt(key, value);
		}
	}

	public static boolean getBoolean(Context ctx, String key) {
		return getBoolean(getMetaData(ctx), key);
	}

	/**
	 * A missing key or a null bundle gives false, which looks the same as a stored false.
	 */
	public static boolean getBoolean(Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			return bundle.getBoolean(key);
		}

		return false;
	}

	public static String getString(Context ctx, String key) {
		return getString(getMetaData(ctx), key);
	}

	/**
	 * Any stored type comes back through toString, so an int meta-data value 5 returns "5".
	 * Missing keys and a null bundle give an empty string.
	 */
	public static String getString(Bundle bundle, String key) {
		if (bundle == null) {
			return "";
		} else {
			Object obj = bundle.get(key);
			if (obj != null) {
				return obj.toString();
			} else {
				return "";
			}
		}
	}

	public static int getInt(Context ctx, String key) {
		return getInt(getMetaData(ctx), key);
	}
	
	/**
	 * Returns -1 when the key is absent. A key stored with a non-int type still reaches
	 * Bundle.getInt, which returns 0 on a type mismatch.
	 */
	public static int getInt(Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			return bundle.getInt(key);
		}

		return -1;
	}

}
