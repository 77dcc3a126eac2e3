package com.dh.log.base.util;

/**
 * Java 控制台输出
 */
public class JavaLog {

    private static final String TAG = "DHLogger";

    public static void d(String log) {
        d(TAG, log);
    }

    public static void w(String log) {
        w(TAG, log);
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void d(String tag, String log) {
        System.out.println(tag + ": " + log);
    }

    public static void w(String tag, String log) {
        System.err.println(tag + ": " + log);
    }

    public static void e(String tag, String log) {
        System.err.println(tag + ": " + log);
    }
}
