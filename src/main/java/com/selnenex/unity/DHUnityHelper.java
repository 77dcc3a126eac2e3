/*
 * Bridges a Unity game to the DH SDK through static methods: most calls read the Unity player's
 * current activity and forward their arguments to one SDK module, such as platform, share, ad,
 * push, FAQ or analysis. Methods that expect a reply store the caller's IDHUnityCallback in one
 * static field and hand the SDK the single shared mSdkCallback. That shared callback sends every
 * result to whichever Unity callback was stored last, so overlapping requests all report to the
 * most recent caller. Several methods also reshape their input: share renames keys and platform
 * codes, playAd dispatches by event type, and the exec-based calls report fixed request codes of
 * their own.
 */
package com.selnenex.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.dh.DHSDKConst;
import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.SelneNexParam;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DHUnityHelper {

    public static final float VERSION = 1.6f;

    /**
     * Holds the only Unity-side receiver, and every method that takes a callback replaces it. It
     * stays null until such a method runs; until then callbackUnity only logs results.
     */
    private static IDHUnityCallback mUnityCallback;
    /**
     * The one SDK-facing callback shared by all requests: it renumbers share and ad results to the
     * codes Unity expects and forwards every other result unchanged through callbackUnity.
     */
    private static IDHSDKCallback mSdkCallback = new IDHSDKCallback() {
        @Override
        public void onDHSDKResult(int request, int result, String json) {
            // Request codes 6 and 5 are reported to Unity as 5 and 7
            if (request == DHSDKConst.REQ_SHARE) {
                callbackUnity(5, result, json);
            } else if (request == DHSDKConst.REQ_AD) {
                callbackUnity(7, result, json);
            } else {
                callbackUnity(request, result, json);
            }
        }
    };

    /**
     * Reads the activity Unity exposes as a static field, which may be null before the player has
     * one; SDK calls below receive it as is.
     */
    private static Activity getCurrentActivity() {
        Log.d("currentActivity:" + UnityPlayer.currentActivity);
        return UnityPlayer.currentActivity;
    }

    /**
     * Logs whether an activity is present; callers go on regardless of the answer.
     */
    private static void checkActivity() {
        Log.d("activity:" + (getCurrentActivity() != null));
    }

    /**
     * Logs the result, then delivers it to the stored Unity callback; the null check means results
     * that arrive before any callback was stored are only logged.
     */
    private static void callbackUnity(int request, int result, String json) {
        Log.d("request:" + request + ", result:" + result + ", data:" + json);

        if (mUnityCallback != null) {
            mUnityCallback.onDHSDKResult(request, result, json);
        }
    }

    public static void init(IDHUnityCallback callback) {
        mUnityCallback = callback;
        // Gives the SDK the current activity and the shared mSdkCallback, so later SDK results
        // from any module can reach the stored Unity callback.
        DHSDKHelper.getInstance().init(getCurrentActivity(), mSdkCallback);
    }

    public static void login(IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        DHSDKHelper.getInstance().getPlatform().login(getCurrentActivity(), mSdkCallback);
    }

    public static String query(String key) {
        // Reads a string from the SDK cache by key, with no activity or callback involved;
        // openUserCenter writes one such entry.
        return CacheManager.getString(key);
    }

    public static void requireChannelId(IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        // Reads the integer channel id from the DATA block of the SDK configuration. It is
        // reported synchronously as request 6, result 0, without going through mSdkCallback, so
        // the answer arrives before this method returns.
        int channelId = DHFramework.getInstance().getConf(getCurrentActivity()).DATA.getInt("dh_channelId");
        Log.d("requireChannelId", String.valueOf(channelId));
        mUnityCallback.onDHSDKResult(6, 0, String.valueOf(channelId));
    }

    public static void couldPlayAd(String uid, int type, IDHUnityCallback callback) {
        checkActivity();
        // Only stores the callback; the availability check itself is reached through playAd with
        // event_type set to couldPlayAd.
        mUnityCallback = callback;
    }

    public static void playAd(Map<String, String> map, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;

        // A null map is reported as request 7, result 1 before any SDK call.
        if (map == null) {
            callbackUnity(7, 1, " json is null");
            return;
        }
        Log.d(map.toString());
        try {
            String uid = map.get("uid");
            // adType defaults to "0" when the key is absent; a present but non-numeric value makes
            // Integer.parseInt throw, which the outer catch reports.
            String adType = "0";
            if (map.containsKey("adType")) {
                adType = map.get("adType");
            }
            String eventType = "";
            if (map.containsKey("event_type")) {
                eventType = map.get("event_type");
            }

            // A missing or empty event_type behaves exactly like event_type "playAd".
            if (TextUtils.isEmpty(eventType)) {
                DHSDKHelper.getInstance().getAd().playAd(getCurrentActivity(), uid, Integer.parseInt(adType), mSdkCallback);
            } else {
                Log.d(eventType);
                // An event_type other than the three cases below makes no SDK call and fires no
                // callback.
                switch (eventType) {
                    case "playAd":
                        DHSDKHelper.getInstance().getAd().playAd(getCurrentActivity(), uid, Integer.parseInt(adType), mSdkCallback);
                        break;
                    case "couldPlayAd":
                        DHSDKHelper.getInstance().getAd().couldPlayAd(getCurrentActivity(), uid, Integer.parseInt(adType), mSdkCallback);
                        break;
                    case "isReady":
                        // The whole map, uid and event_type included, becomes the JSON request for
                        // exec.
                        JSONObject jsonObject = new JSONObject(map);

                        DHSDKHelper.getInstance().getAd().exec(getCurrentActivity(), jsonObject.toString(), new IDHUnionSDKCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    // The exec reply carries its own requestCode, resultCode and
                                    // resultData, which reach Unity directly rather than through
                                    // mSdkCallback's renumbering; a reply missing any of the three
                                    // keys is only printed.
                                    int requestCode = json.getInt("requestCode");
                                    int resultCode = json.getInt("resultCode");
                                    String resultData = json.getString("resultData");
                                    mUnityCallback.onDHSDKResult(requestCode, resultCode, resultData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String error) {
                                // A failed exec is reported as request 25, result 1 with the SDK's
                                // error text.
                                callbackUnity(25, 1, error);
                            }
                        });

                        break;
                }
            }

        } catch (Exception e) {
            // Any exception, a NumberFormatException from adType for instance, ends as request 7,
            // result 1 with the map and exception text.
            callbackUnity(7, 1, "playAd " + map.toString() + " error  " + e.toString());
        }


    }

    public static void share(String map, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;

        // Null or empty input skips parsing and is reported as request 5, result 1.
        if (!TextUtils.isEmpty(map)) {
            try {
                HashMap<String, String> lParams = new HashMap<>();
                HashMap<String, Object> pParams = new HashMap<>();
                JSONObject jsonObject = new JSONObject(map);
                // 平台
                String platform = (String) jsonObject.get("platform");
                // Platform code "0" removes the key, codes "1" to "4" replace it with a platform
                // name, and any other value stays as sent; a missing platform key makes get throw
                // JSONException, reported as request 5, result 1.
                switch (platform) {
                    case "0":
                        jsonObject.remove("platform");
                        break;
                    case "1":
                        jsonObject.put("platform", "qq");
                        break;
                    case "2":
                        jsonObject.put("platform", "wechat");
                        break;
                    case "3":
                        jsonObject.put("platform", "wechat_circle");
                        break;
                    case "4":
                        jsonObject.put("platform", "sina");
                        break;
                }
                // 其他参数，键值映射
                Iterator<?> keys = jsonObject.keys();
                // Each key is renamed to the name the share module expects: title becomes
                // contentTitle and linkUrl becomes contentURL. image and imageUrl both map to
                // imageUrl, so when both are present the one iterated last wins. Unknown keys pass
                // through unchanged.
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = jsonObject.get(key);
                    String mappedKey;
                    if (key.equals("title")) {
                        mappedKey = "contentTitle";
                    } else if (key.equals("desc")) {
                        mappedKey = "contentDescription";
                        // desc is stored twice, as text here and as contentDescription after the
                        // branch.
                        lParams.put("text", String.valueOf(jsonObject.get(key)));
                        pParams.put("text", jsonObject.get(key));
                    } else if (key.equals("linkUrl")) {
                        mappedKey = "contentURL";
                    } else if (key.equals("image") || key.equals("imageUrl")) {
                        mappedKey = "imageUrl";
                    } else if (key.equals("thumbImage") || key.equals("thumbImageUrl")) {
                        mappedKey = "thumbImageUrl";
                    } else {
                        mappedKey = key;
                    }

                    // lParams receives string values for the link share, while pParams keeps the
                    // original JSON values for the photo share; type and any remaining platform
                    // key are copied as well.
                    if (value != null) {
                        lParams.put(mappedKey, String.valueOf(jsonObject.get(key)));
                        pParams.put(mappedKey, jsonObject.get(key));
                    }
                }

                // The type check comes after the mapping loop, so a missing type still ends as
                // request 5, result 1 without any SDK call.
                if (!jsonObject.has("type")) {
                    callbackUnity(5, 1, "shareJson:" + map + " type is null");
                    return;
                }
                String shareType = jsonObject.getString("type");
                Log.d("type:  " + shareType);
                // Type "0" shares a link and "1" a photo; other values make no SDK call and fire
                // no callback.
                switch (shareType) {
                    case "0":
                        pParams.put("imageURL", pParams.get("imageUrl"));
                        Log.d("type:0 shareLinks" + lParams.toString());
                        DHSDKHelper.getInstance().getShare().shareLinks(getCurrentActivity(), lParams, mSdkCallback);
                        break;
                    case "1":
                        Log.d("type:1 sharePhoto" + pParams.toString());
                        String src = (String) pParams.get("imageUrl");
                        pParams.put("imageURI", Uri.fromFile(new File(src)).toString());
                        DHSDKHelper.getInstance().getShare().sharePhoto(getCurrentActivity(), pParams, mSdkCallback);
                        break;
                }
            } catch (JSONException e) {
                Log.e("share:  error " + e.toString());
                callbackUnity(5, 1, "shareJson:" + map + " error" + e.toString());
            }
        } else {
            callbackUnity(5, 1, "shareJson:" + map + " is null or empty");
        }
    }

    public static void pay(String jsonStr, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        Log.d("jsonStr:" + jsonStr);
        // An empty or null payload is reported as request 2, result 1 without reaching the SDK;
        // otherwise the JSON string is passed along unparsed.
        if (!TextUtils.isEmpty(jsonStr)) {
            DHSDKHelper.getInstance().getPlatform().pay(getCurrentActivity(), jsonStr, mSdkCallback);
        } else {
            callbackUnity(2, 1, "payInfoJson:" + jsonStr + " is null or empty");
        }
    }

    public static void logout(IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        DHSDKHelper.getInstance().getPlatform().logout(getCurrentActivity(), mSdkCallback);
    }

    public static void setGameUserInfo(String fieldName, String fieldValue) {
        checkActivity();
        // Sets one user field by name; no callback is involved, so nothing is reported back.
        DHSDKHelper.getInstance().getPlatform().setGameUserInfo(getCurrentActivity(), fieldName, fieldValue);
    }

    // 显示浮标
    public static void showFloat() {
        checkActivity();
        DHSDKHelper.getInstance().getPlatform().showFloat(getCurrentActivity());
    }

    // 隐藏浮标
    public static void hideFloat() {
        checkActivity();
        DHSDKHelper.getInstance().getPlatform().hideFloat(getCurrentActivity());
    }

    public static void querySkus(final String jsonStr, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        Log.d("skuJson:" + jsonStr);
        // The JSON array is decoded into a raw ArrayList whose element types are whatever
        // DHJsonUtils produces.
        ArrayList fromJson = DHJsonUtils.fromJson(jsonStr, ArrayList.class);
        Log.d(fromJson.toString());
        DHSDKHelper.getInstance().getPlatform().querySkus(getCurrentActivity(), fromJson, mSdkCallback);
    }

    public static void track(String eventName, Map<String, String> map) {
        Log.d("trackEvent name : " + eventName + ", value : " + map.toString());
        // map str to object
        Map<String, Object> m = new HashMap<>(map.size());
        m.putAll(map);

        DHSDKHelper.getInstance().getAnalysis().trackEvent(getCurrentActivity(), eventName, m);
    }


    public static void log(String eventName, HashMap<String, String> map) {
        Log.d("log" + " : " + eventName + ", value : " + map.toString());
        // Only a log_level of exactly "e" logs at error level; any other value or a missing key
        // logs at debug level. Both paths use tag "401" and send the whole map, log_level
        // included, as data.
        if ("e".equals(map.get("log_level"))) {
            DHLogger.e(eventName, "401", DHLogJson.Json().data(map).toJson());
        } else {
            DHLogger.d(eventName, "401", DHLogJson.Json().data(map).toJson());
        }
    }

    public static void gameInviteBestowal(HashMap<String, String> params, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;

        // Passes the caller's parameter map unchanged; the result comes back through mSdkCallback.
        DHSDKHelper.getInstance().getShare().gameInviteBestowal(getCurrentActivity(), params, mSdkCallback);
    }

    public static void facebookFriends(String jsonStr, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;

        Log.d(jsonStr);
        // The reply comes through exec, not mSdkCallback, and is reported as request 61 with
        // result 0 on success or 1 on failure, to whatever callback is stored when it arrives.
        DHSDKHelper.getInstance().getPlatform().exec(getCurrentActivity(), jsonStr, new IDHUnionSDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("facebookFriends  onSuccess  " + data);
                mUnityCallback.onDHSDKResult(61, 0, data);
            }

            @Override
            public void onFailure(Throwable t, int code, String error) {
                Log.d("facebookFriends  onFailure  " + error);
                mUnityCallback.onDHSDKResult(61, 1, error);
            }
        });
    }

    /******************************生命周期************************************/
    public static void onCreate(Activity activity) {
        // These lifecycle methods each forward the host activity's event to the SDK unchanged,
        // using the activity passed in rather than UnityPlayer.currentActivity.
        DHSDKHelper.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        DHSDKHelper.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        DHSDKHelper.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        DHSDKHelper.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        DHSDKHelper.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        DHSDKHelper.getInstance().onDestroy(activity);
    }

    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        DHSDKHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        DHSDKHelper.getInstance().onNewIntent(activity, intent);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        DHSDKHelper.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onBackPressed(Activity activity) {
        DHSDKHelper.getInstance().onBackPressed(activity);
    }

    public static void exit(IDHUnityCallback callback) {
        mUnityCallback = callback;
        // The exit result returns through mSdkCallback with whatever request code the SDK reports.
        DHSDKHelper.getInstance().exit(getCurrentActivity(), mSdkCallback);
    }

    /**
     * Flattens only the top level, since getString turns every value into text. For example,
     * {"a":1,"b":{"c":2}} yields a="1" and b="{\"c\":2}". Invalid JSON prints the stack trace and
     * returns the entries collected so far, an empty map if parsing failed at once; the result is
     * never null.
     */
    public static Map<String, String> parseJSONToMap(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        //最外层解析
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator keyIter = json.keys();
            String key;
            String value;
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                value = json.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // 是否实名认证
    public static void checkRealName(IDHUnityCallback callback) {
        Log.d("checkRealName");
        mUnityCallback = callback;
        // Asks the platform whether real-name verification is done; the answer returns through
        // mSdkCallback.
        DHSDKHelper.getInstance().getPlatform().checkRealName(getCurrentActivity(), mSdkCallback);
    }

    // 实名认证
    public static void realNameAuth(IDHUnityCallback callback) {
        Log.d("realNameAuth");
        mUnityCallback = callback;
        // Starts real-name verification; the outcome returns through mSdkCallback.
        DHSDKHelper.getInstance().getPlatform().realNameAuth(getCurrentActivity(), mSdkCallback);
    }

    public static void link(IDHUnityCallback callback) {
        Log.d("link");
        mUnityCallback = callback;
        DHSDKHelper.getInstance().getPlatform().link(getCurrentActivity(), mSdkCallback);
    }

    public static void link(String type, IDHUnityCallback callback) {
        Log.d("link");
        mUnityCallback = callback;
        // The type string selects which account link to start; the overload above passes no type.
        DHSDKHelper.getInstance().getPlatform().link(getCurrentActivity(), type, mSdkCallback);
    }

    public static void setUid(String uid) {
    }

    public static void setUid(String uid, HashMap<String, String> params) {
        Log.d("setUid");
        // Passes the uid and extra parameters to the FAQ module; there is no callback.
        DHSDKHelper.getInstance().getFaq().setUid(uid, params);
    }

    // 显示聊天页面
    public static void showChat() {
        Log.d("showChat");
        checkActivity();
        DHSDKHelper.getInstance().getFaq().showChat(getCurrentActivity());
    }

    public static void showFaqs(HashMap<String, Object> map) {
        // Hands the map to the FAQ module unchanged, with the current activity.
        DHSDKHelper.getInstance().getFaq().showFaqs(getCurrentActivity(), map);
    }

    public static void startPush() {
        // Push start and stop take only the activity and report nothing back.
        DHSDKHelper.getInstance().getPush().startPush(getCurrentActivity());
    }

    public static void closePush() {
        DHSDKHelper.getInstance().getPush().closePush(getCurrentActivity());
    }

    public static void setAlias(String alias, IDHUnityCallback callback) {
        checkActivity();
        mUnityCallback = callback;
        // Alias registration reports back through mSdkCallback; delAlias below has no callback.
        DHSDKHelper.getInstance().getPush().setAlias(getCurrentActivity(), alias, mSdkCallback);
    }

    public static void delAlias(String alias) {
        DHSDKHelper.getInstance().getPush().delAlias(getCurrentActivity(), alias);
    }

    public static void setTags(String tagsJson, IDHUnityCallback callback) {
        Log.d("setTags");
        mUnityCallback = callback;

        // Tags arrive as a JSON array string and are decoded the same way as in querySkus.
        ArrayList fromJson = DHJsonUtils.fromJson(tagsJson, ArrayList.class);
        Log.d(fromJson.toString());

        DHSDKHelper.getInstance().getPush().setTags(getCurrentActivity(), fromJson, mSdkCallback);
    }

    public static void delTags(final ArrayList<String> tags) {
        checkActivity();
    }

    public static void queryBindPhone(String phone, IDHUnityCallback callback) {
        mUnityCallback = callback;
        // Builds a request containing only the routing keys plugin_type, unionsdk_type and
        // event_type, which exec receives as its JSON argument.
        String paramJson = SelneNexParam.Builder()
                .put("plugin_type", "dianhun")
                .put("unionsdk_type", "platform")
                .put("event_type", "queryBindPhone").toString();

        DHSDKHelper.getInstance().getPlatform().exec(getCurrentActivity(), paramJson, new IDHUnionSDKCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("onSuccess", data);
                // Replies are sent to mSdkCallback as request 101 with result 0 on success or 1 on
                // failure, so they are logged in callbackUnity and dropped when no Unity callback
                // is stored.
                mSdkCallback.onDHSDKResult(101, 0, data);
            }

            @Override
            public void onFailure(Throwable t, int code, String error) {
                Log.e("onFailure", error);
                mSdkCallback.onDHSDKResult(101, 1, error);
            }
        });
    }

    public static void sendSMS(String json, IDHUnityCallback callback) {
        mUnityCallback = callback;
        try {
            // Keeps the caller's JSON and adds the three routing keys, overwriting any keys of the
            // same name. Invalid JSON is reported as request 102, result 1 without an exec call.
            JSONObject j = new JSONObject(json);
            j.put("plugin_type", "dianhun");
            j.put("unionsdk_type", "platform");
            j.put("event_type", "sendSMS");
            DHSDKHelper.getInstance().getPlatform().exec(getCurrentActivity(), j.toString(), new IDHUnionSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d("onSuccess", data);
                    // Success and failure both go through mSdkCallback as request 102, with result
                    // 0 or 1.
                    mSdkCallback.onDHSDKResult(102, 0, data);
                }

                @Override
                public void onFailure(Throwable t, int code, String error) {
                    Log.e("onFailure", error);
                    mSdkCallback.onDHSDKResult(102, 1, error);
                }
            });
        } catch (JSONException e) {
            mSdkCallback.onDHSDKResult(102, 1, e.toString());
        }
    }

    public static void bindPhone(String json, IDHUnityCallback callback) {
        mUnityCallback = callback;
        try {
            // Same pattern as sendSMS but with event_type bindPhone; invalid JSON is reported as
            // request 103, result 1 without an exec call.
            JSONObject j = new JSONObject(json);
            j.put("plugin_type", "dianhun");
            j.put("unionsdk_type", "platform");
            j.put("event_type", "bindPhone");
            DHSDKHelper.getInstance().getPlatform().exec(getCurrentActivity(), j.toString(), new IDHUnionSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d("onSuccess", data);
                    // Success and failure both go through mSdkCallback as request 103, with result
                    // 0 or 1.
                    mSdkCallback.onDHSDKResult(103, 0, data);
                }

                @Override
                public void onFailure(Throwable t, int code, String error) {
                    Log.e("onFailure", error);
                    mSdkCallback.onDHSDKResult(103, 1, error);
                }
            });
        } catch (JSONException e) {
            mSdkCallback.onDHSDKResult(103, 1, e.toString());
        }
    }

    public static void openUserCenter(String jsonStr) {
        checkActivity();

        // The JSON goes into the SDK cache under the key openUserCenter before the center opens,
        // not as an argument; query("openUserCenter") returns the same string.
        CacheManager.put("openUserCenter", jsonStr);

        DHSDKHelper.getInstance().getPlatform().openUserCenter(getCurrentActivity());
    }


    // /////////////////////////////////////////////////////////////////
    // 声明与Unity交互回调接口
    // /////////////////////////////////////////////////////////////////
    public interface IDHUnityCallback {
        /**
         * Receives results keyed by an integer request code; every result this class delivers uses
         * this variant.
         */
        void onDHSDKResult(int request, int result, String json);

        /**
         * Implementers must also provide this variant, keyed by a String request.
         */
        void onDHSDKResult(String request, int result, String json);
    }
}
