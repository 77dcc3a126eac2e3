package com.dh.log.base.util;

/**
 * Java 控制台输出
 */
public class JavaLog {

    public static void d(String log) {
        System.out.println(log);
    }

    public static void w(String log) {
        System.err.println(log);
    }

    public static void e(String log) {
        System.err.println(log);
    }

    public static void d(String tag, String log) {
        d(tag + ": " + log);
    }

    public static void w(String tag, String log) {
        w(tag + ": " + log);
    }

    public static void e(String tag, String log) {
        e(tag + ": " + log);
    }
}
