/*
 * Supplies the standard device and app fields for a log record. getTags lists twenty keys and
 * valueFromTag resolves each one from DHDeviceUtils, the Context or Settings.Secure, so the
 * inherited pairValue turns them into one JSON object.
 */
package com.dh.log;

import android.content.Context;
import android.provider.Settings;

import com.dh.log.base.util.DHDeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DHLogBaseInfo extends DHBaseInfo{

    public DHLogBaseInfo(Context context) {
        super(context);
    }

    @Override
    public List<String> getTags() {
        // A fresh list is built on every call, and its order is the order in which pairValue
        // writes the keys.
        List<String> tags = new ArrayList<>();

        tags.add("dev_uuid");
        tags.add("dev_os");
        tags.add("dev_osver");
        tags.add("dev_res");
        tags.add("pkg_name");
        tags.add("app_ver");
        tags.add("network_type");
        tags.add("dev_brand");
        tags.add("dev_model");
        tags.add("dev_imei");
        tags.add("dev_mac");
        tags.add("dev_language");
        tags.add("record_id");
        tags.add("record_time");
        tags.add("session_id");
        tags.add("source_name");
        tags.add("sdk_name");
        tags.add("sdk_ver");
        tags.add("product_id");
        tags.add("android_id");

        return tags;
    }

    @Override
    public String valueFromTag(String key) {

        // Any key not handled below, including a misspelled one, yields an empty string.
        String value = "";

        switch (key) {

            // dev_uuid and sdk_ver are always sent as empty strings, while dev_os, source_name and
            // sdk_name are fixed literals.
            case "dev_uuid":
                value = "";
                break;

            case "dev_os":
                value = "android";
                break;

            case "dev_osver":
                value = DHDeviceUtils.GetSystemVersionRelsase();
                break;

            case "dev_res":
                value = DHDeviceUtils.GetRatio(context);
                break;

            case "pkg_name":
                value = context.getPackageName();
                break;

            case "app_ver":
                value = DHDeviceUtils.getVersionCode(context);
                break;

            case "network_type":
                value = DHDeviceUtils.GetNetTypeName(context);
                break;

            case "dev_brand":
                value = DHDeviceUtils.GetBrand();
                break;

            case "dev_model":
                value = DHDeviceUtils.GetPhoneModelName();
                break;

            case "dev_imei":
                value = DHDeviceUtils.GetPhoneIMEI(context);
                break;

            case "dev_mac":
                value = DHDeviceUtils.getMac(context);
                break;

            case "dev_language":
                value = DHDeviceUtils.getLanguage();
                break;

            case "android_id":
                // ANDROID_ID is read from the system secure settings through the Context's
                // ContentResolver.
                value = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                break;

            case "record_id":
                // record_id and session_id each come from a separate getStringRandom(32) call, so
                // session_id is produced anew on every pairValue call rather than kept.
                value = DHDeviceUtils.getStringRandom(32);
                break;

            case "record_time":
                value = DHDeviceUtils.getCurrentDate();
                break;

            case "session_id":
                value = DHDeviceUtils.getStringRandom(32);
                break;

            case "source_name":
                value = "dh_ods";
                break;

            case "sdk_name":
                value = "ods_dh";
                break;

            case "sdk_ver":
                value = "";
                break;

            case "product_id":
                // Read through getMateValue with the dh_appId key, the same key DHLogAgent reads
                // as gameId.
                value = DHDeviceUtils.getMateValue(context, "dh_appId");
                break;
        }
        return value;
    }
}
