/*
 * Reads and writes static int and boolean fields, chosen by name, of a settings class loaded
 * through the class loader from BaseUtil.getAppClassLoader. Every method catches and prints any
 * exception, so a missing class or field or a wrong field type makes the getters return their
 * default and setIntSetting do nothing. Because the values live in static fields, a write is
 * visible to later reads in the same process, which is how NetworkUtil remembers its HTTPS choice.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 功能: 通过反射读写 com.galtenor.open.GlobalSettings 的静态字段
 */
public class GlobalSettingsHelper {

    public static int getIntSetting(Context context, String fieldName, int defValue) {
        int value = defValue;
        try {
            ClassLoader classLoader = BaseUtil.getAppClassLoader(context);
            Class<?> settingsClass = Class.forName("com.galtenor.open.GlobalSettings", false, classLoader);
            Field field = settingsClass.getDeclaredField(fieldName);
            // The null receiver works only for a static field; an instance field throws and the
            // default is returned.
            value = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBoolSetting(Context context, String fieldName, boolean defValue) {
        boolean value = defValue;
        try {
            ClassLoader classLoader = BaseUtil.getAppClassLoader(context);
            Class<?> settingsClass = Class.forName("com.galtenor.open.GlobalSettings", false, classLoader);
            Field field = settingsClass.getDeclaredField(fieldName);
            value = field.getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setIntSetting(Context context, String fieldName, int value) {
        try {
            ClassLoader classLoader = BaseUtil.getAppClassLoader(context);
            Class<?> settingsClass = Class.forName("com.galtenor.open.GlobalSettings", false, classLoader);
            Field field = settingsClass.getDeclaredField(fieldName);
            field.setInt(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
