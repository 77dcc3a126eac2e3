/*
 * Static access point that holds the IDHPlugin resolved by PluginLoader and reads string values
 * from CacheManager.
 */
package com.dh;

import com.dh.framework.manager.CacheManager;
import com.dh.plugin.PluginLoader;
import com.dh.plugin.base.IDHPlugin;

/**
 * DHSDK操作类
 */

public class DHSDKHelper {

    /** SDK版本号 **/
    public final static float VERSION = 2.81f;

    /** 插件加载 **/
    private final static IDHPlugin plugin = PluginLoader.getPlugin();

    /**
     * Returns the same plugin object on every call; it is fetched once, when the class is
     * initialised.
     */
    public static IDHPlugin getInstance() {
        return plugin;
    }

    /**
     * 读取缓存
     */
    public static String query(String key) {
        return CacheManager.getString(key);
    }

}
