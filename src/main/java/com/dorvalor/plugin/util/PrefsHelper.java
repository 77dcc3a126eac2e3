/*
 * Wraps SharedPreferences in one private file per namespace string. Each write opens an editor,
 * sets a single key and calls apply(), which updates the in-memory values at once and writes to
 * disk in the background. Every Exception and Error is swallowed, so a failed write is silent.
 * Reads return the stored value or the caller's default. A null context makes each getter return a
 * fixed value that ignores the default.
 */
package com.dorvalor.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    /**
     * Removes every key in the namespace file, including keys written by other code.
     */
    private static void clearPrefs(Context context, String namespace) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);

            settings.edit().clear().apply();
        } catch (Exception ignored) {

        } catch (Error ignored) {
        }
    }

    private static void putLong(Context context, String namespace, String name,
                                long value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            editor.putLong(name, value);

            editor.apply();

        } catch (Exception ignored) {

        } catch (Error ignored) {
        }

    }

    public static void putString(Context context, String namespace, String name,
                                 String value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            editor.putString(name, value);

            editor.apply();

        } catch (Exception ignored) {

        } catch (Error ignored) {
        }

    }

    private static void putInt(Context context, String namespace, String name, int value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            editor.putInt(name, value);

            editor.apply();

        } catch (Exception ignored) {

        } catch (Error ignored) {
        }
    }

    public static Long getLong(Context context, String namespace, String name,
                                Long defaultValue) {
        // A null context returns 0L, not defaultValue.
        if (context == null) {
            return 0L;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);
            // SharedPreferences.getLong takes a primitive, so defaultValue is unboxed here. A null
            // default throws NullPointerException, which the catch turns into returning null. A
            // stored value of another type throws ClassCastException and also falls back to the
            // default.
            return settings.getLong(name, defaultValue);
        } catch (Error | Exception ignored) {
        }
        return defaultValue;
    }

    private static int getInt(Context context, String namespace, String name, int defaultValue) {
        if (context == null) {
            // A null context returns 0, not defaultValue.
            return 0;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);
            // A value stored under this name with another type throws ClassCastException, and the
            // catch returns defaultValue.
            return settings.getInt(name, defaultValue);
        } catch (Exception | Error ignored) {
        }
        return defaultValue;
    }

    public static String getString(Context context, String namespace, String name, String defaultValue) {
        if (context == null) {
            // A null context returns null whatever the default is.
            return null;
        }

        try {
            SharedPreferences settings = context.getSharedPreferences(namespace,
                    Context.MODE_PRIVATE);
            return settings.getString(name, defaultValue);
        } catch (Exception | Error ignored) {
        }
        return defaultValue;
    }
}
