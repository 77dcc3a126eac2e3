package com.dh.callback;

/**
 * SDK结果回调
 */
public interface IDHSDKCallback {

    /**
     * @param requestCode 请求类型
     * @param resultCode  0 成功, 其他失败
     * @param data        结果数据
     */
    void onDHSDKResult(int requestCode, int resultCode, String data);
}
