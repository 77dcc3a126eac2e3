package com.dh.platform.channel.esoul.entities;

/**
 * 登录过的账号
 */
public class DHSigninInfo {
    private String uid;
    private String uname;
    private String token;
    private String region;

    public DHSigninInfo(String uid, String uname, String token, String region) {
        this.uid = uid;
        this.uname = uname;
        this.token = token;
        this.region = region;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public String getRegion() {
        return region;
    }
}
