package com.dh.platform.channel.dhunion.entity;

/**
 * 游客登录结果: result 为5时账号已绑定 bindChannel 中的渠道
 */
public class GuestLoginData {

    public int result;
    public LinkedInfo[] bindChannel;
}
