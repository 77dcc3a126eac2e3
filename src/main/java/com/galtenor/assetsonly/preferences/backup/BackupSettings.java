package com.galtenor.assetsonly.preferences.backup;

/**
 * 配置的备份方式
 */
public class BackupSettings {

    public enum BackupMode {
        UNDEFINED, USER, DEVICE
    }
}
