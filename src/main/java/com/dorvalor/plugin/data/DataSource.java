package com.dorvalor.plugin.data;

import com.dorvalor.plugin.core.model.CacheItem;

import java.util.concurrent.ConcurrentHashMap;

public class DataSource {

    private final ConcurrentHashMap<String, CacheItem> cacheMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, CacheItem> getCacheMap() {
        return cacheMap;
    }
}
