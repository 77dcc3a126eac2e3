package com.dh.platform.channel.dhunion.entity;

/**
 * 账号已绑定的渠道
 */
public class LinkedInfo {

    public String channel;
}
