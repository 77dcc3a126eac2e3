package com.dh.framework;

import android.content.Context;
import android.os.Bundle;

import com.dh.framework.utils.DHMetaDataUtils;

/**
 * 框架入口: 读取配置
 */
public class DHFramework {

    private static final DHFramework instance = new DHFramework();

    private final DHConfig config = new DHConfig();

    public static DHFramework getInstance() {
        return instance;
    }

    public DHConfig getConf(Context ctx) {
        if (!config.isInit() && ctx != null) {
            config.DATA = DHMetaDataUtils.getMetaData(ctx);
        }
        return config;
    }

    /**
     * manifest meta-data 配置
     */
    public static class DHConfig {

        public Bundle DATA = new Bundle();

        public boolean isInit() {
            return !DATA.isEmpty();
        }
    }
}
