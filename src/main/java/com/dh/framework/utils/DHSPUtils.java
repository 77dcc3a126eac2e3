/*
 * Reads and writes typed values in the SharedPreferences file named dh_sdk_setting through one
 * process-wide instance. getInstance keeps the first context it receives, and every later call
 * returns that same instance. All reads and writes therefore go to preferences obtained from that
 * first context.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取SharedPreferences
 */
public class DHSPUtils {

    private Context mContext;
    private static DHSPUtils appConfig;
    private static final String ConfigName = "dh_sdk_setting";

    /**
     * Contexts passed after the first call are ignored. The first must be non-null, because every
     * preference access dereferences mContext.
     */
    public static DHSPUtils getInstance(Context context) {
        if (appConfig == null) {
            appConfig = new DHSPUtils();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    public DHSPUtils(){
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(ConfigName);
    }

    public SharedPreferences getSharedPreferences(String configName) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process may have
        // changed it.
        return mContext.getSharedPreferences(configName, Context.MODE_MULTI_PROCESS);
    }

    public boolean setString(String name, String value) {
        // Each setter commits synchronously and returns commit's success flag, so false means the
        // value was not written to disk.
        return getSharedPreferences().edit().putString(name, value).commit();
    }

    public String getString(String name, String defVal) {
        return getSharedPreferences().getString(name, defVal);
    }

    public boolean setInt(String name, int value) {
        return getSharedPreferences().edit().putInt(name, value).commit();
    }

    public int getInt(String name, int defVal) {
        return getSharedPreferences().getInt(name, defVal);
    }

    public boolean setLong(String name, long value) {
        return getSharedPreferences().edit().putLong(name, value).commit();
    }

    public long getLong(String name, long defVal) {
        return getSharedPreferences().getLong(name, defVal);
    }

    public boolean setBool(String name, boolean value) {
        return getSharedPreferences().edit().putBoolean(name, value).commit();
    }

    public boolean getBool(String name, boolean defVal) {
        return getSharedPreferences().getBoolean(name, defVal);
    }
}
