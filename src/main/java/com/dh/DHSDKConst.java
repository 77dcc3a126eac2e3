/*
 * Request-type codes and cache-key strings for the SDK, added to the constants of DHConst. An int
 * code tells which request a result belongs to; for example, DHAd passes REQ_AD as the first
 * argument of onDHSDKResult when no adapter is loaded. The codes here run from 1 to 32 with each
 * value used once and no code equal to 3, and REQ_ADDICT_CHEK_REAL holds 31 although it is
 * declared after REQ_ADDICTED at 32. REQ_INIT, which DHAd also uses, is not declared here and so
 * is inherited. The String constants name device-code operations whose comments match requests 26
 * to 30.
 */
package com.dh;

import com.dh.framework.constant.DHConst;

/**
 * 常量参数
 */
public class DHSDKConst extends DHConst {
    /**
     * 登入
     */
    public final static int REQ_LOGIN = 1;
    /**
     * 支付
     */
    public final static int REQ_PAY = 2;
    /**
     * 登出
     */
    public final static int REQ_LOGIN_OUT = 4;
    /**
     * 广告
     */
    public final static int REQ_AD = 5;
    /**
     * 分享
     */
    public final static int REQ_SHARE = 6;
    /**
     * push
     */
    public final static int REQ_PUSH = 7;
    /**
     * 创建房间
     */
    public final static int REQ_ROOM_TEAM = 8;
    /**
     * 通关创建房间
     */
    public final static int REQ_ROOM_NATIONAL = 9;
    /**
     * 退出房间
     */
    public final static int REQ_ROOM_QUIT = 10;
    /**
     * 更新房间信息
     */
    public final static int REQ_ROOM_UPDATE = 11;
    /**
     * 房间
     */
    public final static int REQ_ROOM_MEMBER = 12;
    /**
     * 消息
     */
    public final static int REQ_MESSAGE = 13;
    /**
     * 翻译
     */
    public final static int REQ_TRANSLATION = 14;
    /**
     * 语音上传
     */
    public final static int REQ_VOICE_UPLOAD = 15;
    /**
     * 语音下载
     */
    public final static int REQ_VOICE_DOWNLOAD = 16;
    /**
     * 语音播放
     */
    public final static int REQ_VOICE_PLAY = 17;
    /**
     * 语音转文字
     */
    public final static int REQ_VOICE_STT = 18;
    /**
     * 记录点赞
     */
    public final static int REQ_LIKE = 19;
    /**
     * 商品信息
     */
    public final static int REQ_SKUS = 20;
    /**
     * 邀请信息
     */
    public final static int REQ_INVITE = 21;

    /**
     * 防疲劳提示
     */
    public final static int REQ_ADDICT = 22;
    /**
     * REQ_LINK and REQ_LINK_INFO have no doc comment. Their values 23 and 24 lie between
     * REQ_ADDICT (22) and REQ_AD_READY (25), so a new code must not reuse them.
     */
    public final static int REQ_LINK = 23;
    public final static int REQ_LINK_INFO = 24;

    /**
     * 广告准备完成
     */
    public final static int REQ_AD_READY = 25;
    /**
     * 日本 检查设备码是否绑定
     */
    public final static int REQ_JAPAN_CHECK_DEVICE = 26;
    /**
     * 日本 绑定设备码
     */
    public final static int REQ_JAPAN_BIND_DEVICE = 27;
    /**
     * 日本 设置设备码名称/密码
     */
    public final static int REQ_JAPAN_SETTING_CODE = 28;
    /**
     * 日本 快速登录
     */
    public final static int REQ_JAPAN_QUICK_LOGIN = 29;
    /**
     * 日本 设备码获取
     */
    public final static int REQ_JAPAN_REQUEST_CODE = 30;
    /**
     * 防沉迷
     */
    public final static int REQ_ADDICTED = 32;

    /**
     * 防沉迷 实名认证
     */
    public final static int REQ_ADDICT_CHEK_REAL = 31;


    /** 设备码获取 */
    public final static String CurrentDeviceCode = "currentDeviceCode";
    /** 设置设备码的名称/密码 */
    public final static String DeviceCodeSetPwdWithDeviceCode = "deviceCodeSetPwdWithDeviceCode";
    /** 快速登录 */
    public final static String DeviceCodeQuickLoginWithTarget = "deviceCodeQuickLoginWithTarget";
    /** 绑定  */
    public final static String BindDeviceCode = "bindDeviceCode";
    /** 检查是否绑定 */
    public final static String CheckDeviceCodeBind = "checkDeviceCodeBind";

}
