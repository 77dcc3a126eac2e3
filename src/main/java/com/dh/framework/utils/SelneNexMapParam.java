/*
 * Builds a String-to-String HashMap through chained put calls. Builder creates the instance with
 * an empty map, and toMap returns that same map rather than a copy, so later puts still change
 * what the caller holds.
 */
package com.dh.framework.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于Map参数封装
 */
public class SelneNexMapParam {

    Map<String, String> object = null;

    private SelneNexMapParam(){

    }

    public Map<String, String> toMap() {
        return object;
    }

    public static SelneNexMapParam Builder() {

        SelneNexMapParam param = new SelneNexMapParam();
        param.object = new HashMap<>();
        return param;
    }

    public SelneNexMapParam put(String key, String value) {
        object.put(key, value);
        return this;
    }
}
