package com.dorvalor.plugin.core.model;

public class CacheItem {

    // 缓存的JSON内容
    public final String content;
    // 缓存时间
    public final long time;

    public CacheItem(String content, long time) {
        this.content = content;
        this.time = time;
    }
}
