package com.galtenor.assetsonly.base;

/**
 * 描述:更新服务器给出的一个模块
 */
class ModuleInfo {
    public String type;
    public String flag;
    public String url;
    public int version;
    public long size;
    public String md5;

    ModuleInfo(String type, String flag, String url, int version, long size, String md5) {
        this.type = type;
        this.flag = flag;
        this.url = url;
        this.version = version;
        this.size = size;
        this.md5 = md5;
    }
}
