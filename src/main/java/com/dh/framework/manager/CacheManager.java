package com.dh.framework.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内缓存
 */
public class CacheManager {

    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public static String getString(String key) {
        String value = key == null ? null : cache.get(key);
        return value == null ? "" : value;
    }

    public static void put(String key, String value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }
}
