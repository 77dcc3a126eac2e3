package com.dh.framework.config;

/**
 * 配置键名
 */
public class DHScheme {

    public static final String APP_ID = "dh_appId";

    public static final String CHANNEL_ID = "dh_channelId";
}
