package com.galtenor.assetsonly.preferences;

import android.content.Context;

import com.galtenor.assetsonly.base.BaseUtil;

/**
 * 按命名空间(SharedPreferences 文件)和键读写配置
 */
public class PreferencesHelper {

    private static BaseUtil.SharedPrefs prefs(Context context, String namespace) {
        return new BaseUtil.SharedPrefs(context, namespace);
    }

    public static int getInt(Context context, String namespace, String key, int defValue) {
        return (Integer) prefs(context, namespace).get(key, defValue);
    }

    public static long getLong(Context context, String namespace, String key, long defValue) {
        return (Long) prefs(context, namespace).get(key, defValue);
    }

    public static String getString(Context context, String namespace, String key, String defValue) {
        return (String) prefs(context, namespace).get(key, defValue);
    }

    public static boolean getBoolean(Context context, String namespace, String key, boolean defValue) {
        return (Boolean) prefs(context, namespace).get(key, defValue);
    }

    public static void putInt(Context context, String namespace, String key, int value) {
        prefs(context, namespace).put(key, value);
    }

    public static void putLong(Context context, String namespace, String key, long value) {
        prefs(context, namespace).put(key, value);
    }

    public static void putString(Context context, String namespace, String key, String value) {
        prefs(context, namespace).put(key, value);
    }

    public static void putBoolean(Context context, String namespace, String key, boolean value) {
        prefs(context, namespace).put(key, value);
    }

    public static void remove(Context context, String namespace, String key) {
        context.getSharedPreferences(namespace, Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
    }

    public static void clear(Context context, String namespace) {
        context.getSharedPreferences(namespace, Context.MODE_MULTI_PROCESS).edit().clear().commit();
    }
}
