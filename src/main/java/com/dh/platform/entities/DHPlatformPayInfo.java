package com.dh.platform.entities;

/**
 * 游戏支付信息, 由支付JSON解析
 */
public class DHPlatformPayInfo {

    public String productId = "";
    public String productName = "";
    public String price = "";
    public int count = 1;
    public String orderId = "";
    public String extra = "";
}
