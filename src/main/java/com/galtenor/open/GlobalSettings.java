package com.galtenor.open;

/**
 * 游戏可改的全局设置, GlobalSettingsHelper 通过反射读写
 */
public class GlobalSettings {

    /** 服务区: 0 国服, 1 港服, 2 台服, 3 新加坡 */
    public static int SELECTED_AREA = 0;

    /** 0 http, 1 https(自带证书), 2 https */
    public static int USE_HTTP_OR_HTTPS = 0;

    public static boolean USE_REGENG = true;

    public static boolean USE_BWBX = false;

    public static boolean AUTO_CHECK_NEWVER_ONSTART = true;
}
