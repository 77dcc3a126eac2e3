/*
 * Caches app and device identity values in static fields, filling each one on first use from
 * PackageManager, Build or Settings.Secure. Zero or empty means "not loaded yet", so a value that
 * really is empty is queried again on every call. The fields are not synchronized, so concurrent
 * first calls may both query and store the same value.
 */
package com.dorvalor.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class DeviceInfo {

    /**
     * Zero marks "not loaded". A failed lookup returns -1 without caching it, so the next call
     * tries again.
     */
    private static int versionCode = 0;
    private static String versionName = "";
    private static String packageName = "";
    private static String sdkVersion = "";
    private static String osVersion = "";
    private static String androidId = "";

    private DeviceInfo() {
    }

    public static int getVersionCode(Context context) {
        if (versionCode == 0) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            if (TextUtils.isEmpty(versionName)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // PackageInfo.versionName can be null. In that case null is returned now, and
                // because TextUtils.isEmpty treats null as empty, the lookup repeats on the next
                // call.
                versionName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }

    public static String getPackageName(Context context) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Reads the package name from PackageInfo for this context's own package, which is
                // passed in as the lookup key.
                packageName = info.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return packageName;
    }


    public static String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            // Caches the numeric API level as text; for example, SDK_INT 33 becomes "33".
            sdkVersion = String.valueOf(getSdkInt());
        }
        return sdkVersion;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    private static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // A null ID is stored as "" so callers never get null. Since "" counts as not
                // loaded, the query repeats on later calls.
                if (androidId == null) {
                    androidId = "";
                }
            }
        } catch (Exception e) {
            // Any failure also yields "" and leaves the value to be retried next time.
            androidId = "";
        }
        return androidId;
    }


}
