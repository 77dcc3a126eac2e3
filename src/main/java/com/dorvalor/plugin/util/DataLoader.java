/*
 * Parses one cached JSON entry on a background task and hands the result to a callback. loadConfig
 * looks up the key in the data source's concurrent cache map and builds a JSONObject from the
 * item's content. It then picks a parser by the key's exact string value. A missing map, missing
 * or empty content, an unknown key or any thrown error all produce a null result, and each call
 * reaches the callback at most once.
 */
package com.dorvalor.plugin.util;

import android.text.TextUtils;

import com.dorvalor.plugin.core.model.CacheItem;
import com.dorvalor.plugin.core.model.ParseResult;
import com.dorvalor.plugin.core.parser.Type15Parser;
import com.dorvalor.plugin.core.parser.Type28Parser;
import com.dorvalor.plugin.core.parser.Type29Parser;
import com.dorvalor.plugin.core.parser.Type2Parser;
import com.dorvalor.plugin.core.parser.Type6Parser;
import com.dorvalor.plugin.core.parser.Type8Parser;
import com.dorvalor.plugin.data.DataSource;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DataLoader {

    public static final String PREFIX = "a";

    /**
     * Receives the parsed result or null. It runs on the executor thread, except for the null data
     * source case, where it runs on the caller's thread.
     */
    public interface Callback {
        void onResult(ParseResult result);
    }

    /**
     * 在后台线程解析数据源中该key对应的缓存数据，并通过回调返回结果
     *
     * @param dataSource  数据源
     * @param key         缓存key，决定使用哪个解析器
     * @param totalLength 传给解析器的参数
     * @param callback    返回回调
     */
    public static void loadConfig(final DataSource dataSource,
                                     final String key,
                                     final String totalLength,
                                     final Callback callback) {
        // A null data source reports null at once, on the calling thread, and schedules no work.
        if (dataSource == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ParseResult result = null;
                try {
                    // A null key throws in this ConcurrentHashMap lookup path, because the map
                    // rejects null keys; the catch below turns that into a null result.
                    ConcurrentHashMap<String, CacheItem> cacheMap = dataSource.getCacheMap();
                    if (cacheMap == null) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }

                    CacheItem item = cacheMap.get(key);
                    // A missing item is mapped to the empty string, so the emptiness check below
                    // treats it the same as an item whose content is empty.
                    String jsonStr = item != null ? item.content : "";

                    if (TextUtils.isEmpty(jsonStr)) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }

                    // Malformed JSON throws JSONException here, which is caught below, so the
                    // callback receives null.
                    JSONObject root = new JSONObject(jsonStr);

                    // A key that matches no case leaves result as null. Only the "2" parser is
                    // called without the CacheItem; the others all receive it.
                    switch (key) {
                        case "2":
                            result = Type2Parser.parse(root, totalLength);
                            break;

                        case "28":
                            result = Type28Parser.parse(root, item, totalLength);
                            break;

                        case "8":
                            result = Type8Parser.parse(root, item, totalLength);
                            break;

                        case "15":
                            result = Type15Parser.parse(root, item, totalLength);
                            break;

                        case "6":
                            result = Type6Parser.parse(root, item, totalLength);
                            break;

                        case "29":
                            result = Type29Parser.parse(root, item, totalLength);
                            break;
                    }


                } catch (Throwable ignored) {

                }

                // Reached after a parser returns and after any caught Throwable. If a parser
                // throws, result is still null here. The early returns above have already called
                // back, so this runs only on the remaining paths.
                if (callback != null) {
                    callback.onResult(result);
                }

            }
        });

    }


}
