package com.dorvalor.plugin.core.parser;

import com.dorvalor.plugin.core.model.CacheItem;
import com.dorvalor.plugin.core.model.ParseResult;
import com.dorvalor.plugin.util.DataLoader;

import org.json.JSONObject;

/**
 * 各类型解析器共用：按顺序拼接 a0、a1 … 分段，总长度与 totalLength 不符时返回null
 */
public class ChunkParser {

    public static ParseResult parse(JSONObject root, String totalLength) {
        return parse(root, null, totalLength);
    }

    public static ParseResult parse(JSONObject root, CacheItem item, String totalLength) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; root.has(DataLoader.PREFIX + i); i++) {
            data.append(root.optString(DataLoader.PREFIX + i));
        }
        if (data.length() != Integer.parseInt(totalLength)) {
            return null;
        }
        return new ParseResult(data.toString(), item != null ? item.time : 0);
    }
}
