package com.galtenor.assetsonly.common;

import android.util.Log;

/**
 * 日志: 无参数时原样输出, 有参数时按 format 格式化
 */
public class AppLog {

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
