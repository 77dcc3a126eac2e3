/*
 * Looks up resource IDs by name at runtime through Resources.getIdentifier, in the context's own
 * package, for ids, layouts, styles, drawables and strings. Each typed getter passes its resource
 * type to getResourcesId, which returns 0 when the context is null or the name is not found.
 */
package com.dh.framework.utils;

import android.content.Context;

/**
 * 读取资源ID
 */
public class DHResourceUtils {
    private static final String RESOURCE_ID = "id";
    private static final String RESOURCE_LAYOUT = "layout";
    private static final String RESOURCE_STYLE = "style";
    private static final String RESOURCE_DRAWABLE = "drawable";
    private static final String RESOURCE_STRING = "string";

    public static int getId(String name, Context activity) {
        return getResourcesId(name, RESOURCE_ID, activity);
    }

    public static int getLayout(String name, Context activity) {
        return getResourcesId(name, RESOURCE_LAYOUT, activity);
    }

    public static int getStyle(String name, Context activity) {
        return getResourcesId(name, RESOURCE_STYLE, activity);
    }

    public static int getDrawable(String name, Context activity) {
        return getResourcesId(name, RESOURCE_DRAWABLE, activity);
    }

    public static int getStringId(String name, Context activity) {
        return getResourcesId(name, RESOURCE_STRING, activity);
    }

    /**
     * A null context gives an empty string. An unknown name passes ID 0 to Resources.getString,
     * which throws Resources.NotFoundException.
     */
    public static String getString(String name, Context activity) {

        if (activity != null) {
            return activity.getResources().getString(getStringId(name, activity));
        }

        return "";
    }

    /**
     * Retries up to three times while getIdentifier returns 0, the platform's not-found value; a
     * name that never resolves still returns 0 after the third try.
     */
    private static int getResourcesId(String name, String defType, Context activity) {
        int id = 0;
        if (activity != null) {
            int i = 0;
            while (id == 0 && i < 3) {
                id = activity.getResources().getIdentifier(name, defType, activity.getPackageName());
                i++;
            }
        }
        return id;
    }



}
