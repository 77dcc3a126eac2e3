package com.dh.plugin;

import com.dh.plugin.base.IDHPlugin;

/**
 * 插件加载
 */
public class PluginLoader {

    public static IDHPlugin getPlugin() {
        return new DHSDKPlugin();
    }
}
