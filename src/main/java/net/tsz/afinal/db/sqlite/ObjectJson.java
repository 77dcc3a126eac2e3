/*
 * Base class that gives subclasses JSON conversion through one shared static Gson. toJson
 * serializes the runtime object, including subclass fields. fromJson is static and needs the
 * target class passed in.
 */
package net.tsz.afinal.db.sqlite;

import com.google.gson.Gson;

import java.io.Serializable;

public class ObjectJson implements Serializable {

    private static final long serialVersionUID = -3651067731785191819L;

    /**
     * Gson instances are thread-safe, so this single shared instance serves every subclass and
     * thread.
     */
    private static Gson gson = new Gson();

    public String toJson() {
        return gson.toJson(this);
    }


    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }


}
