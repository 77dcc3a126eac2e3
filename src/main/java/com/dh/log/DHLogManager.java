/*
 * Static registry that routes tagged log calls to registered handlers.
 */
package com.dh.log;

import com.dh.log.base.info.DHBaseHandler;

import java.util.ArrayList;
import java.util.List;

public final class DHLogManager {

    private static List<DHBaseHandler> handlers = new ArrayList<>();

    public static void registerHander(DHBaseHandler handler) {

        // Duplicates are detected with equals, so each handler is stored once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }


    public static void log(final String logId, final String logTag, final String eventType,
                           final char level) {

        for (DHBaseHandler handler : handlers) {
            // Every handler whose tag equals logTag receives the call; with no match, or a null
            // logTag, the entry goes nowhere.
            if (handler.tag().equals(logTag)) {
                handler.log(logId, logTag, eventType, level);
            }
        }
    }

    public static void log(final String logId, final String logTag, final String eventType) {

        // Same routing, without a level.
        for (DHBaseHandler handler : handlers) {
            if (handler.tag().equals(logTag)) {
                handler.log(logId, logTag, eventType);
            }
        }
    }


}
