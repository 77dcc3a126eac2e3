/*
 * Sends a periodic session heartbeat to a server-configured endpoint and passes the server's
 * answer back to the caller. A heartbeat config is read once from the cache, and account fields
 * are parsed from the login JSON into static fields. On the first valid start, one repeating task
 * is scheduled. That task builds a comma-separated parameter string and sends it as a GET query. A
 * matching device or account id in the response is reported to the callback on the UI thread. All
 * state is static and shared, and stopHeartbeat only pauses sending through the volatile loop
 * flag.
 */
package com.dh.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.log.DHExecutorManager;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK心跳
 */
public class DHHeartbeatManager {

    //是否开启心跳
    private static boolean isStart = false;
    /**
     * Login type name from the login JSON, turned into the numeric type by getHeartbeatParam.
     */
    private static String logintype = "";
    /**
     * Starts as optInt of "logintype" and is overwritten only for known names, so an unknown
     * non-numeric name keeps 0; for example "LoginType_Kd" gives 5.
     */
    private static int type = 0;
    private static String accountid = ""; //用户
    /**
     * Compared with the dev_uuid in server responses; it falls back to the device MD5 when
     * "mobileinfo" is empty.
     */
    private static String dev_uuid = "";
    private static String token = "";

    //配置文件
    static DHHeartbeatManager.HeartbeatItem mHeartbeat = null;
    /**
     * Receives REQ_ADDICTED results and is replaced on every start call that has an accountid.
     */
    private static IDHSDKCallback mDhsdkCallback;

    /**
     * 开始心跳
     *
     * @param accountInfo 用户登录数据
     */
    public static synchronized void startHeartbeat(Context activity, String accountInfo,
                                      IDHSDKCallback dhsdkCallback) {
        // Config is loaded first so the mHeartbeat check below can see it; with an empty cache
        // nothing is scheduled.
        initConfig(activity);
        Log.d("dh heartbeat " + accountInfo);
        try {
            JSONObject data = new JSONObject(accountInfo);
            // getString throws when accountid or token is missing, and the catch then clears
            // accountid so nothing starts; fields set before the throw keep their new values.
            accountid = data.getString("accountid"); //利用JSONObject的getString()方法取得实体
            token = data.getString("token");
            logintype = data.optString("logintype");
            type = data.optInt("logintype");
            dev_uuid = data.optString("mobileinfo");
            if (TextUtils.isEmpty(dev_uuid)) {
                dev_uuid = DHDeviceUtils.getDeviceMD5(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            accountid = "";
        }

        if (TextUtils.isEmpty(accountid)) {
            Log.d("dh heartbeat accountid isNull");
        } else {
            mDhsdkCallback = dhsdkCallback;
            // Set even when a task already runs, which resumes sending after stopHeartbeat without
            // scheduling a second task.
            loop = true;
            // isStart is never reset, so at most one task is scheduled per process; later calls
            // only update the account fields and the callback.
            if (!isStart && mHeartbeat != null) {
                isStart = true;
                Log.d("dh heartbeat begin start");
                start(activity);
            }
        }
    }

    private static void initConfig(Context activity) {
        // Parsed only once; if the cache is still empty it returns early and is tried again on the
        // next call.
        if (mHeartbeat == null) {
            String gameConfig = CacheManager.getString("heartbeat");
            if (TextUtils.isEmpty(gameConfig)) {
                Log.d("dh mHeartbeat gameConfig  is null");
                return;
            }
            Log.d("gameConfig:" + gameConfig);
            DHLogger.d("000000::SDK_CLIENT_LOGIN_HEARTBEAT", "401", DHLogJson.Json().log(gameConfig).toJson());
            mHeartbeat = DHJsonUtils.fromJson(gameConfig,
                    DHHeartbeatManager.HeartbeatItem.class);
            if (mHeartbeat != null) {
                try {
                    JSONObject jsonObject = new JSONObject(gameConfig);
                    // When the cached JSON has no autoStart key, the flag is forced to true, so a
                    // missing key means start automatically.
                    if (!jsonObject.has("autoStart")) {
                        // 默认自动开始
                        mHeartbeat.setAutoStart(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("auto : " + mHeartbeat.isAutoStart());
            }
            // A config without acptapi is still kept in mHeartbeat; start then only logs and
            // schedules nothing.
            if ((mHeartbeat == null)
                    || TextUtils.isEmpty(mHeartbeat.getAcptapi())) {
                Log.d("dh heartbeat  is null");
                return;
            }
        }
        Log.d("dh heartbeat init config ");
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private static void start(final Context context) {
        if (mHeartbeat == null) {
            Log.d("dh heartbeat mHeartbeat isNull ");
        } else {
            if (TextUtils.isEmpty(mHeartbeat.getAcptapi())) {
                Log.d("dh heartbeat mHeartbeat acptapi isNull ");
            } else {
                // Runs first with zero delay, then waits interval minutes after each run ends
                // before the next.
                DHExecutorManager.scheduleWithFixedDelay(
                        new Runnable() {
                            public void run() {
                                // While loop is false the task still fires every interval but
                                // sends nothing.
                                if (loop) {
                                    final String json = getHeartbeatParam(context);
                                    // The request runs synchronously on the executor thread, so
                                    // these callbacks run there too and only log.
                                    getHTTPServer(context, mHeartbeat.getAcptapi(), json,
                                            new AjaxCallBack<String>() {
                                                public void onFailure(Throwable t,
                                                                      int errorNo, String strMsg) {
                                                    Log.e(strMsg + "   " + json);
                                                }

                                                public void onSuccess(String str) {
                                                    Log.d(str);
                                                }
                                            });
                                }
                            }
                        }, 0L, mHeartbeat.getInterval(), TimeUnit.MINUTES);
            }
        }
    }

    static volatile boolean loop = false;

    public static void stopHeartbeat() {
        loop = false;
    }

    public static void autoStart(Context context, String accountinfo,
                                 IDHSDKCallback dhSdkCallback) {
        initConfig(context);
        if (mHeartbeat != null && mHeartbeat.isAutoStart()) {
            startHeartbeat(context, accountinfo, dhSdkCallback);
        }
    }

    /**
     * 服务器端心跳的参数有如下字段：userid, appid, logintype, token,
     * mobileinfo, game_part_id, channelid心跳参数字段以逗号分隔
     */
    static synchronized String getHeartbeatParam(Context context) {
        // optString never returns null, so the switch cannot throw here; unmatched names leave
        // type unchanged.
        switch (logintype) {
            case "LoginType_Common": // 普通登录
                type = 1;
                break;
            case "LoginType_Quick_Tjl": // 快速登录
                type = 2;
                break;
            case "LoginType_Kd": // 快代
                type = 5;
                break;
            case "LoginType_Quick_History": // 快速登录切换
                type = 11;
                break;
            case "LoginType_Quick_Visitor":
                type = 10;
                break;

            case "LoginType_Reg": // 正常注册
                type = 9;
                break;
            default:
                break;
        }
        // Seven fields in a fixed order, for example accountid "123", appId "a", type 1, token "t"
        // give "123,a,1,t,<md5>,<gamepart>,<channel>"; the device MD5 is recomputed here rather
        // than taken from dev_uuid.
        return accountid + "," + CacheManager.getString("dh_appId") + "," + type + "," + token + "," +
                DHDeviceUtils.getDeviceMD5(context) + "," + mHeartbeat.getGamepart() + "," +
                CacheManager.getString("dh_channelId");
    }

    @SuppressLint("NewApi")
    static void getHTTPServer(Context context, String targetServer, String ttl,
                              AjaxCallBack callback) {
        HttpsURLConnection httpUrlConnection = null;
        try {
            // The whole comma-separated parameter string is passed as the ttl query value.
            String url = targetServer + "?ttl=" + ttl;
            // 打印连接
            try {
                // Debug log of the URL; any failure here is swallowed so it cannot stop the
                // request.
                JSONObject jsb = new JSONObject();
                jsb.put("title", "防沉迷心跳地址");
                jsb.put("value", url);
                jsb.put("operate", "copy");
                Log.d("SDK_CHECK::" + jsb.toString());
            } catch (Exception ex) {
            }
            URL httpUrl = new URL(url);
            // targetServer must be an https URL, since the cast to HttpsURLConnection fails for
            // other schemes.
            httpUrlConnection = (HttpsURLConnection) httpUrl.openConnection();
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(10000);
            // getResponseCode sends the request and blocks until the status line arrives or the
            // connect timeout hits.
            int code = httpUrlConnection.getResponseCode();

            if (200 == code) {
                if (callback != null) {
                    // Success is reported before the body is read, so a later parse failure still
                    // counts as success for the caller.
                    callback.onSuccess("post json success");
                }
                InputStream in = httpUrlConnection.getInputStream();
                if (in != null) {

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));

                    StringBuilder builder = new StringBuilder();
                    String current = "";

                    // Lines are joined without separators, which is enough for a single JSON
                    // document.
                    while ((current = reader.readLine()) != null) {
                        builder.append(current);
                    }
                    String response = builder.toString();
                    if (!TextUtils.isEmpty(response)) {
                        Log.d(response);
                        try {
                            JSONObject jso = new JSONObject(response);
                            // getJSONObject throws when "data" is missing, and the catch below
                            // then skips all callbacks.
                            final JSONObject data = jso.getJSONObject("data");
                            if (data.has("action")) {
                                String action = data.getString("action");

                                //用户决定下线的上报
                                if ("logout".equals(action)) {
                                    // A logout action is only logged; it does not stop the loop.
                                    DHLogger.d("000000::SDK_CLIENT_LOGIN_HEARTBEAT_LOGOUT", "401", DHLogJson.Json().log("user logout").toJson());
                                }
                            }
                            if (data.has("dev_uuid")) {
                                String serverDevUuid = data.getString("dev_uuid");
                                Log.d("current dev_uuid " + dev_uuid + "=" + serverDevUuid);
                                // context must be an Activity here, because the result has to be
                                // posted to its UI thread.
                                if (dev_uuid.equals(serverDevUuid)) {
                                    Activity act = (Activity) context;
                                    act.runOnUiThread(new Runnable() {

                                        public void run() {
                                            String json = data.toString();
                                            mDhsdkCallback.onDHSDKResult(
                                                    DHSDKConst.REQ_ADDICTED,
                                                    0, json);

                                        }
                                    });
                                }
                            }
                            if (data.has("account_id")) {
                                String account_id = data.getString("account_id");
                                // This check is independent of the dev_uuid one, so one response
                                // can trigger two callbacks with the same JSON.
                                if (accountid.equals(account_id)) {
                                    Activity act = (Activity) context;
                                    act.runOnUiThread(new Runnable() {

                                        public void run() {
                                            String json = data.toString();
                                            mDhsdkCallback.onDHSDKResult(
                                                    DHSDKConst.REQ_ADDICTED,
                                                    0, json);

                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A non-200 status is reported with a null throwable and the code in the message.
                if (callback != null) {
                    callback.onFailure(null, 0, "post json error " + code);
                }
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onFailure(e, 0, "post json error " + e.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e, 0, "post json error " + e.toString());
            }
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Non-static inner class that is filled from the cached heartbeat JSON; interval is read as
     * minutes by start.
     */
    class HeartbeatItem {

        int interval;
        String acptapi;
        String gamepart;
        boolean autoStart = true;

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getAcptapi() {
            return acptapi;
        }

        public void setAcptapi(String acptapi) {
            this.acptapi = acptapi;
        }

        public String getGamepart() {
            return gamepart;
        }

        public void setGamepart(String gamepart) {
            this.gamepart = gamepart;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean start) {
            this.autoStart = start;
        }
    }
}
