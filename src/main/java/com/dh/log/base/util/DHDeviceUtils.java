package com.dh.log.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dh.framework.utils.DHMetaDataUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 设备信息
 */
public class DHDeviceUtils {

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设备标识: android_id 与型号的 md5
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceMD5(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((androidId + Build.SERIAL + Build.MODEL).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String GetBrand() {
        return String.valueOf(Build.BRAND);
    }

    public static String GetPhoneModelName() {
        return String.valueOf(Build.MODEL);
    }

    public static String GetNetTypeName(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // 类型名可能为空
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : String.valueOf(info.getTypeName()).toLowerCase(Locale.US);
    }

    public static String GetSimOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String GetRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    @SuppressLint("HardwareIds")
    public static String GetSerial() {
        return String.valueOf(Build.SERIAL);
    }

    public static String GetSystemVersionRelsase() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 无权限读取时为空
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String GetPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Android 6.0 起系统不再返回真实MAC
     */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getStringRandom(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 读取 manifest meta-data
     */
    public static String getMateValue(Context context, String key) {
        return DHMetaDataUtils.getString(context, key);
    }

    /**
     * 总内存, 单位KB
     */
    public static String getSTotalMemory() {
        String line = readFirstLine("/proc/meminfo", "MemTotal");
        return line == null ? "" : line.replaceAll("\\D+", "");
    }

    public static String getCpuName() {
        String line = readFirstLine("/proc/cpuinfo", "Hardware");
        if (line == null) {
            line = readFirstLine("/proc/cpuinfo", "model name");
        }
        return line == null ? "" : line.substring(line.indexOf(':') + 1).trim();
    }

    public static int getCPUCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static String readFirstLine(String file, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
