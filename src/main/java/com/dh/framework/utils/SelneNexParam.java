package com.dh.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于JSON参数封装
 */
public class SelneNexParam {

    private final JSONObject object = new JSONObject();

    private SelneNexParam() {
    }

    public static SelneNexParam Builder() {
        return new SelneNexParam();
    }

    public SelneNexParam put(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
