package com.dh.log.base.exception;

import android.util.Log;

import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;

/**
 * 未捕获异常: 经 DHLogger 上报后交给原来的处理器
 */
public class DHLogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public DHLogUncaughtExceptionHandler() {
        previous = Thread.currentThread().getUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            DHLogger.e("000000::uncaught_exception", "401",
                    DHLogJson.Json().data("thread", t.getName()).log(Log.getStackTraceString(e)).toJson());
        } catch (Exception ignored) {
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(t, e);
        }
    }
}
