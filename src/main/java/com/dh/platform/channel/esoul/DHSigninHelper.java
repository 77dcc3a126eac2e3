package com.dh.platform.channel.esoul;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.log.callback.DHHttpCallBack;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.server.DHUrl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * esoul账号登录: 登录状态, 账号密码登录与历史账号登录
 */
public class DHSigninHelper {
    private static final String SIGNIN_STATUS = "dh_esoul_signin";
    private static DHSigninHelper mSigninHelper = new DHSigninHelper();

    private DHSigninHelper() {
    }

    public static DHSigninHelper getInstance() {
        return mSigninHelper;
    }

    public boolean getSiginStatus(Activity activity) {
        return DHSPUtils.getInstance(activity).getBool(SIGNIN_STATUS, false);
    }

    public void setSigninStatus(Activity activity, boolean status) {
        DHSPUtils.getInstance(activity).setBool(SIGNIN_STATUS, status);
    }

    /**
     * 账号密码登录
     */
    public void signin(Activity activity, String account, String password, IDHSDKCallback callback) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        post(activity, DHUrl.signinAccountUrl(activity), params, "LoginType_Common", callback);
    }

    /**
     * 历史账号用保存的token登录
     */
    public void historySignin(Activity activity, String uid, String uname, String token, String region, IDHSDKCallback callback) {
        Log.d("historySignin:" + uname);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("accountid", uid);
        params.put("token", token);
        params.put("region", region);
        post(activity, DHUrl.signinTokenUrl(activity), params, "LoginType_Quick_History", callback);
    }

    /**
     * 登录成功(result为1): 保存账号, 回调 (1, 0, 账号JSON); 否则回调 (1, 1, 服务器返回)
     */
    private void post(final Activity activity, String url, ConcurrentHashMap<String, String> params, final String logintype, final IDHSDKCallback callback) {
        DHHttpUtils.post(activity, url, params, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jobj = DHJsonUtils.fromJson(result);
                if (jobj == null || jobj.optInt("result") != 1) {
                    callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, 1, result);
                    return;
                }
                DHSigninInfo info = new DHSigninInfo(jobj.optString("accountid"), jobj.optString("account"), jobj.optString("token"), jobj.optString("region"));
                DHSigninDBHelper.getIntance(activity).saveSigninInfo(activity, info);
                setSigninStatus(activity, true);
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("accountid", info.getUid());
                data.put("uname", info.getUname());
                data.put("token", info.getToken());
                data.put("region", info.getRegion());
                data.put("logintype", logintype);
                callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, 0, new JSONObject(data).toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.e("signin fail:" + errorNo + " " + strMsg);
                callback.onDHSDKResult(DHSDKConst.REQ_LOGIN, 1, strMsg);
            }
        });
    }
}
