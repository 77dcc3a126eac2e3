package com.dh.callback;

/**
 * 通用结果回调
 */
public interface IDHUnionSDKCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable t, int errorNo, String strMsg);
}
