package com.dh.platform.channel.test;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.platform.IDHPlatformUnion;

/** login channel of the tests (dh_channelName "test"): answers at once */
public class DHPlatform2test extends IDHPlatformUnion {
    private static final DHPlatform2test instance = new DHPlatform2test();

    public static DHPlatform2test getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(0, 0, "init ok");
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(3, 0, "exit game");
    }

    @Override
    public void exec(Activity activity, String json, IDHUnionSDKCallback<String> callback) {
        callback.onSuccess(json);
    }
}
