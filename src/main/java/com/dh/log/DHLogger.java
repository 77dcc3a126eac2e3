/*
 * Static logging facade. The plain d, w and e methods print a message through AndroidLog when
 * DHLogUtils reports Android and through JavaLog otherwise. The forms that take a log id and a
 * string tag go to DHLogManager, which passes the entry with level d, w or e to the handlers
 * registered under that tag.
 */
package com.dh.log;

import com.dh.log.base.util.AndroidLog;
import com.dh.log.base.util.DHLogUtils;
import com.dh.log.base.util.JavaLog;

public final class DHLogger {

    /**
     * Used to reach the private level-aware log method.
     */
    private static final DHLogger mDHlogger = new DHLogger();

    private DHLogger() {
    }

    public final static String SDK_VERSION = "1.8.9.201203";
    public final static String SDK_NAME = "logger";

    /**
     * Logger level
     */
    public final static class LoggerLevel {
        /**
         * Level chars handed to handlers: 'd' from d calls, 'w' from w calls and 'e' from e calls.
         */
        public static final char NOMAL = 'd';

        public static final char WRONG = 'w';

        public static final char ERROR = 'e';
    }

    /**
     * Logger for network output module
     */
    public class LoggerModel {
        /**
         * A compile-time constant, which lets it sit in this non-static inner class.
         */
        public static final String UPSERVER_ECHO = "0";
    }


    public static String getDHLoggerVersion() {
        return SDK_VERSION;
    }


    public static void d(String log) {
        // The platform is checked on each call, so the same code runs on Android and plain Java.
        if (DHLogUtils.isAndroid()) {
            AndroidLog.d(log);
        } else {
            JavaLog.d(log);
        }
    }

    public static void w(String log) {
        if (DHLogUtils.isAndroid()) {
            AndroidLog.w(log);
        } else {
            JavaLog.w(log);
        }
    }


    public static void e(String log) {
        if (DHLogUtils.isAndroid()) {
            AndroidLog.e(log);
        } else {
            JavaLog.e(log);
        }
    }

    public static void d(String tag, String log) {
        if (DHLogUtils.isAndroid()) {
            AndroidLog.d(tag, log);
        } else {
            JavaLog.d(tag, log);
        }
    }

    public static void w(String tag, String log) {
        if (DHLogUtils.isAndroid()) {
            AndroidLog.w(tag, log);
        } else {
            JavaLog.w(tag, log);
        }
    }

    public static void e(String tag, String log) {
        if (DHLogUtils.isAndroid()) {
            AndroidLog.e(tag, log);
        } else {
            JavaLog.e(tag, log);
        }
    }

    /**
     * @param logId    识别ID
     * @param logTag   所属模块
     * @param isError  是否为错误日志
     * @param eventLog event
     */
    public static void d(String logId, int logTag, boolean isError, String eventLog) {

    }

    public static void d(String logId, String logTag, boolean isError, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.NOMAL);

    }


    /**
     * @param logId    识别ID
     * @param logTag   所属模块
     * @param isError  是否为错误日志
     * @param eventLog event
     */
    public static void w(String logId, int logTag, boolean isError, String eventLog) {
    }

    public static void w(String logId, String logTag, boolean isError, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.WRONG);

    }

    /**
     * @param logId    识别ID
     * @param logTag   所属模块
     * @param isError  是否为错误日志
     * @param eventLog event
     */
    public static void e(String logId, int logTag, boolean isError, String eventLog) {
    }

    public static void e(String logId, String logTag, boolean isError, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.ERROR);
    }


    /**
     * Like the isError forms, each of these goes to the handlers of logTag with its fixed level.
     */
    public static void d(String logId, String logTag, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.NOMAL);
    }


    public static void w(String logId, String logTag, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.WRONG);
    }

    public static void e(String logId, String logTag, String eventLog) {
        mDHlogger.log(logId, logTag, eventLog, LoggerLevel.ERROR);
    }


    /**
     * Sends without a level through DHLogManager's three-argument log; an exception is printed,
     * not rethrown.
     */
    public static void log(String logId, String logTag, String eventLog) {
        try {
            DHLogManager.log(logId, logTag, eventLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String logId, int logTag, String eventLog) {
    }

    /**
     * An Exception thrown by a handler is caught and dropped here, so a logging call does not
     * interrupt the caller.
     */
    private void log(String logId, String logTag, String eventLog, char level) {
        try {
            DHLogManager.log(logId, logTag, eventLog, level);
        } catch (Exception e) {
        }
    }


}
