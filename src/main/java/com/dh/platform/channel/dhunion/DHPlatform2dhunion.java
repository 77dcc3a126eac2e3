package com.dh.platform.channel.dhunion;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.callback.DHHttpCallBack;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.dhunion.entity.GuestLoginData;
import com.dh.platform.channel.dhunion.ui.ui2.DHSigninUnionDialog;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.ChannelLoginRouter;
import com.dh.server.DHUrl;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 联合登录: 登录框列出配置的登录渠道, 另有账号与游客登录; 登录后的调用转给登录的渠道
 */
public class DHPlatform2dhunion extends IDHPlatformUnion {
    private static final DHPlatform2dhunion instance = new DHPlatform2dhunion();

    /** 配置: 登录渠道, 逗号分隔 */
    public static final String LOGIN_TYPE = "dh_loginType";
    /** 账号登录与游客登录的渠道 */
    private static final String ACCOUNT = "dianhun";

    private IDHPlatformUnion mChannel = ChannelLoginRouter.getPlatform(ACCOUNT);
    /** 已登录的账号 */
    private JSONObject mAccount = new JSONObject();

    private DHPlatform2dhunion() {
    }

    public static DHPlatform2dhunion getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return "2.64";
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_INIT, 0, "init ok");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        mChannel = ChannelLoginRouter.getPlatform(ACCOUNT);
        showSigninDialog(activity, false, DHSDKConst.REQ_LOGIN, callback);
    }

    /**
     * 通过渠道登录, 成功后记住该渠道
     */
    public void login(Activity activity, final String channelId, final IDHSDKCallback callback) {
        final IDHPlatformUnion channel = ChannelLoginRouter.getPlatform(channelId);
        if (channel == null) {
            callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, 1, "login: no channel " + channelId);
            return;
        }
        channel.login(activity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String data) {
                if (resultCode == 0) {
                    mChannel = channel;
                }
                callback.onDHSDKResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * 游客登录: 设备的游客账号; 已绑定渠道时回复 result 5 与绑定的渠道
     */
    public void guestLogin(Activity activity, IDHSDKCallback callback) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("deviceid", DHDeviceUtils.getDeviceMD5(activity));
        DHHttpUtils.post(activity, DHUrl.baseUrl(activity) + "guest/login", params, answer(DHSDKConst.REQ_LOGIN, callback));
    }

    /**
     * 已登录账号绑定渠道账号; 没有渠道时显示绑定框
     */
    @Override
    public void link(final Activity activity, final String channelName, final IDHSDKCallback callback) {
        if (DHTextUtils.isEmpty(channelName)) {
            showSigninDialog(activity, true, DHSDKConst.REQ_LINK, callback);
            return;
        }
        IDHPlatformUnion channel = ChannelLoginRouter.getPlatform(channelName);
        if (channel == null) {
            callback.onDHSDKResult(DHSDKConst.REQ_LINK, 1, "link: no channel " + channelName);
            return;
        }
        // 先登录渠道取得渠道账号, 再在服务器绑定到已登录账号
        channel.login(activity, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String data) {
                JSONObject channelAccount = DHJsonUtils.fromJson(data);
                if (resultCode != 0 || channelAccount == null) {
                    callback.onDHSDKResult(DHSDKConst.REQ_LINK, 1, data);
                    return;
                }
                ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
                params.put("accountid", mAccount.optString("accountid"));
                params.put("token", mAccount.optString("token"));
                params.put("channel", channelName);
                params.put("channeltoken", channelAccount.optString("token"));
                DHHttpUtils.post(activity, DHUrl.baseUrl(activity) + "account/link", params, answer(DHSDKConst.REQ_LINK, keepAccount(callback)));
            }
        });
    }

    private void showSigninDialog(Activity activity, boolean isLink, int requestCode, IDHSDKCallback callback) {
        String channels = DHFramework.getInstance().getConf(activity).DATA.getString(LOGIN_TYPE);
        DHSigninUnionDialog dialog = DHSigninUnionDialog.newInstance(DHTextUtils.sortOverseaLoginType(channels.split(",")), isLink, !isLink);
        dialog.setDHSDKCallback(requestCode, keepAccount(callback));
        if (isLink) {
            GuestLoginData account = DHJsonUtils.fromJson(mAccount.toString(), GuestLoginData.class);
            dialog.setLinkedAccount(account.bindChannel);
        }
        dialog.showDialog(activity, "dh_signin_union_dialog");
    }

    /**
     * 成功时记住回复的账号
     */
    private IDHSDKCallback keepAccount(final IDHSDKCallback callback) {
        return new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String data) {
                if (resultCode == 0) {
                    mAccount = DHJsonUtils.fromJson(data);
                }
                callback.onDHSDKResult(requestCode, resultCode, data);
            }
        };
    }

    /**
     * 服务器回复 result 1 为成功
     */
    private static DHHttpCallBack<String> answer(final int requestCode, final IDHSDKCallback callback) {
        return new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject result = DHJsonUtils.fromJson(json);
                callback.onDHSDKResult(requestCode, result != null && result.optInt("result") == 1 ? 0 : 1, json);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callback.onDHSDKResult(requestCode, 1, strMsg);
            }
        };
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback) {
        mChannel.pay(activity, payInfo, callback);
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
        mAccount = new JSONObject();
        mChannel.logout(activity, callback);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
        mChannel.exit(activity, callback);
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        mChannel.querySkus(activity, skus, callback);
    }

    @Override
    public void checkRealName(Activity activity, IDHSDKCallback callback) {
        mChannel.checkRealName(activity, callback);
    }

    @Override
    public void realNameAuth(Activity activity, IDHSDKCallback callback) {
        mChannel.realNameAuth(activity, callback);
    }

    @Override
    public void setGameUserInfo(Activity activity, String fieldName, String fieldValue) {
        mChannel.setGameUserInfo(activity, fieldName, fieldValue);
    }

    @Override
    public void showFloat(Activity activity) {
        mChannel.showFloat(activity);
    }

    @Override
    public void hideFloat(Activity activity) {
        mChannel.hideFloat(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        mChannel.openUserCenter(activity);
    }
}
