/*
 * Base for providers of key/value info: a subclass supplies the tags and a value for each tag, and
 * pairValue writes those pairs into a JSONObject.
 */
package com.dh.log;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DHBaseInfo {

    public Context context;


    public DHBaseInfo(Context context) {
        this.context = context;
    }


    /**
     * Puts one entry per tag in getTags order, and a repeated tag overwrites the earlier one. A
     * null or empty list leaves the object untouched, and a tag whose put throws JSONException is
     * retried with an empty string.
     */
    public void pairValue(JSONObject object) {

        List<String> tags = getTags();
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                try {
                    String value = valueFromTag(tag);
                    object.put(tag, value);
                } catch (JSONException e) {
                    try {
                        object.put(tag, "");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }

    public abstract List<String> getTags();

    public abstract String valueFromTag(String tag);
}
