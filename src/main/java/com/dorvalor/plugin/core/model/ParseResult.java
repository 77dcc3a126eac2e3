package com.dorvalor.plugin.core.model;

public class ParseResult {

    // 拼接后的数据
    public final String data;
    // 缓存时间（无缓存项时为0）
    public final long time;

    public ParseResult(String data, long time) {
        this.data = data;
        this.time = time;
    }
}
