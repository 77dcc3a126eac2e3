package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

/**
 * SDK异常
 */
public class DHException extends RuntimeException {

    public DHException(Throwable cause) {
        super(cause);
    }

    public void log() {
        Log.e("DHException: " + android.util.Log.getStackTraceString(getCause()));
    }
}
