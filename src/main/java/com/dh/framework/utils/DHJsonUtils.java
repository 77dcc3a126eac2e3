package com.dh.framework.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class DHJsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject fromJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
