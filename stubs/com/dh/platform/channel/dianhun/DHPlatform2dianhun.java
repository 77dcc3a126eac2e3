/*
 * Stand-in for the maker's "dianhun" account SDK (not to be had here): its login signs this
 * device's dianhun user in at the DH server stand-in and pays unpaid, as SigninChannel says.
 * The exec events DHUnityHelper sends: sendSMS keeps a new code for the phone (its inbox: sms(phone)),
 * bindPhone binds the phone when the code sent to it is given, queryBindPhone answers the bound
 * phone (or fails when none is bound). querySkus answers the products asked for; realNameAuth
 * marks the player verified and checkRealName answers whether they are. setGameUserInfo keeps the
 * fields it is given; the float is a plain text on the game's activity naming them; the user center
 * is a toast naming what the game asked for (CacheManager "openUserCenter").
 */
package com.dh.platform.channel.dianhun;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.SelneNexParam;
import com.dh.stub.SigninChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHPlatform2dianhun extends SigninChannel {

    private static final DHPlatform2dianhun instance = new DHPlatform2dianhun();

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private String boundPhone = "";
    private boolean realName;
    private final Map<String, String> gameUserInfo = new TreeMap<>();
    private TextView floatView;

    private DHPlatform2dianhun() {
        super("dianhun");
    }

    public static DHPlatform2dianhun getInstance() {
        return instance;
    }

    /** the code last sent to this phone */
    public String sms(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public void exec(Activity activity, String json, IDHUnionSDKCallback<String> callback) {
        JSONObject params = DHJsonUtils.fromJson(json);
        String phone = params.optString("phone");
        String event = params.optString("event_type");
        if ("sendSMS".equals(event) && !phone.isEmpty()) {
            smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            callback.onSuccess(SelneNexParam.Builder().put("phone", phone).put("sent", true).toString());
        } else if ("bindPhone".equals(event) && smsCodes.containsKey(phone) && smsCodes.get(phone).equals(params.optString("code"))) {
            boundPhone = phone;
            smsCodes.remove(phone);
            callback.onSuccess(SelneNexParam.Builder().put("phone", phone).toString());
        } else if ("queryBindPhone".equals(event) && !boundPhone.isEmpty()) {
            callback.onSuccess(SelneNexParam.Builder().put("phone", boundPhone).toString());
        } else {
            callback.onFailure(null, 1, event + " refused: " + json);
        }
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback callback) {
        JSONArray products = new JSONArray();
        for (String sku : skus) {
            products.put(new JSONObject(Collections.singletonMap("productId", sku)));
        }
        callback.onDHSDKResult(DHSDKConst.REQ_SKUS, 0, products.toString());
    }

    @Override
    public void checkRealName(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(DHSDKConst.REQ_ADDICT_CHEK_REAL, 0, SelneNexParam.Builder().put("realName", realName).toString());
    }

    @Override
    public void realNameAuth(Activity activity, IDHSDKCallback callback) {
        realName = true;
        checkRealName(activity, callback);
    }

    @Override
    public void setGameUserInfo(Activity activity, String fieldName, String fieldValue) {
        gameUserInfo.put(fieldName, fieldValue);
    }

    @Override
    public void showFloat(Activity activity) {
        hideFloat(activity);
        floatView = new TextView(activity);
        floatView.setTag("dh_float");
        floatView.setText("dianhun " + gameUserInfo);
        activity.addContentView(floatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void hideFloat(Activity activity) {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    @Override
    public void openUserCenter(Activity activity) {
        Toast.makeText(activity, "user center " + CacheManager.getString("openUserCenter"), Toast.LENGTH_SHORT).show();
    }
}
