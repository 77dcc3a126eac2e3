package com.dh.platform.channel.test;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.platform.IDHPlatformUnion;

import java.util.ArrayList;
import java.util.List;

/** login channel of the tests (dh_channelName "test"): answers at once, records the lifecycle calls */
public class DHPlatform2test extends IDHPlatformUnion {
    private static final DHPlatform2test instance = new DHPlatform2test();
    public static final List<String> calls = new ArrayList<>();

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

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }
}
