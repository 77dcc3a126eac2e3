package com.dh.platform;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.ChannelLoginRouter;
import com.dh.plugin.SelneNexScheme;
import com.dh.plugin.base.DHBaseModule;
import com.dh.update.DHHeartbeatManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 平台模块: 调用转给 dh_channelName 配置的登录渠道
 */
public class DHPlatform extends DHBaseModule {
    private final static DHPlatform instance = new DHPlatform();
    private IDHPlatformUnion channel = new IDHPlatformUnion() {
    };

    private DHPlatform() {
    }

    public static DHPlatform getInstance() {
        return instance;
    }

    /**
     * 当前登录渠道, 生命周期由插件直接转给它
     */
    public IDHPlatformUnion getChannel() {
        return channel;
    }

    @Override
    public String sdkVersion() {
        return channel.sdkVersion();
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        String name = DHFramework.getInstance().getConf(activity).DATA.getString(SelneNexScheme.Platform.CHANNEL_NAME);
        IDHPlatformUnion union = ChannelLoginRouter.getPlatform(name);
        if (union == null) {
            unsupported(callback, DHSDKConst.REQ_INIT, "platform " + name);
            return;
        }
        channel = union;
        channel.init(activity, callback);
    }

    public void login(final Activity activity, final IDHSDKCallback callback) {
        channel.login(activity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String data) {
                callback.onDHSDKResult(requestCode, resultCode, data);
                // 登录成功后开启防沉迷心跳
                if (requestCode == DHSDKConst.REQ_LOGIN && resultCode == 0) {
                    DHHeartbeatManager.autoStart(activity, data, callback);
                }
            }
        });
    }

    public void logout(Activity activity, IDHSDKCallback callback) {
        DHHeartbeatManager.stopHeartbeat();
        channel.logout(activity, callback);
    }

    public void pay(Activity activity, String payJson, IDHSDKCallback callback) {
        DHPlatformPayInfo payInfo = DHJsonUtils.fromJson(payJson, DHPlatformPayInfo.class);
        if (payInfo == null) {
            callback.onDHSDKResult(DHSDKConst.REQ_PAY, 1, "payInfoJson:" + payJson + " error");
            return;
        }
        channel.pay(activity, payInfo, callback);
    }

    public void link(Activity activity, IDHSDKCallback callback) {
        channel.link(activity, "", callback);
    }

    public void link(Activity activity, String channelName, IDHSDKCallback callback) {
        channel.link(activity, channelName, callback);
    }

    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        channel.querySkus(activity, skus, callback);
    }

    public void checkRealName(Activity activity, IDHSDKCallback callback) {
        channel.checkRealName(activity, callback);
    }

    public void realNameAuth(Activity activity, IDHSDKCallback callback) {
        channel.realNameAuth(activity, callback);
    }

    /**
     * 扩展调用: 转给 plugin_type 指定的渠道
     */
    public void exec(Activity activity, String json, IDHUnionSDKCallback<String> callback) {
        JSONObject params = DHJsonUtils.fromJson(json);
        String name = params == null ? "" : params.optString("plugin_type");
        IDHPlatformUnion union = ChannelLoginRouter.getPlatform(name);
        if (union == null) {
            callback.onFailure(null, 1, "exec: no channel " + name);
            return;
        }
        union.exec(activity, json, callback);
    }

    public void setGameUserInfo(Activity activity, String fieldName, String fieldValue) {
        channel.setGameUserInfo(activity, fieldName, fieldValue);
    }

    public void showFloat(Activity activity) {
        channel.showFloat(activity);
    }

    public void hideFloat(Activity activity) {
        channel.hideFloat(activity);
    }

    public void openUserCenter(Activity activity) {
        channel.openUserCenter(activity);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        channel.exit(activity, callback);
    }
}
