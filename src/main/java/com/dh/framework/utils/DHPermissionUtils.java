/*
 * Checks and requests Android runtime permissions, chiefly a basic set of phone-state and storage
 * permissions. hasBasicPermission asks checkBasicPermission which basic permissions are missing.
 * If any are, it shows a DHPermissionDialog and reports false. The static isChecking flag records
 * that a dialog is pending, so later calls show no second dialog and answer from the live grant
 * state instead. The other helpers wrap the platform permission calls and, below API 23, mostly
 * report permissions as granted; hasPermission instead requires the permission to be declared in
 * the manifest.
 */
package com.dh.framework.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dh.framework.widget.DHPermissionDialog;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0的权限管理工具类
 */
@TargetApi(Build.VERSION_CODES.M)
public abstract class DHPermissionUtils {

    /**
     * Set when a dialog is shown and cleared only by the dialog's onGranted callback; it is shared
     * by every caller in the process.
     */
    private static boolean isChecking = false;

    /**
     * 判断基础权限是否已授予，未授予时弹出权限申请对话框
     */
    public static boolean hasBasicPermission(final Activity context,final DHPermissionDialog.IPermissionListener permissionListener) {

        boolean permissionAllow = true;

        // Overseas builds skip the check entirely and report the permissions as present.
        if (DHAPPUtils.isOversea(context)){
            return true;
        }

        // Below API 23 no dialog is shown and the method returns true. While a dialog is pending
        // it takes the isChecking branch instead.
        if (!isChecking && isMNC()) {
            ArrayList<String> permission = checkBasicPermission(context);
            if (permission.size() > 0) {
                // Set before the dialog is shown so that later calls fall into the isChecking
                // branch rather than opening a second dialog.
                isChecking = true;
                DHPermissionDialog permissionDialog = DHPermissionDialog.newInstance(permission);
                // Wraps the caller's listener so that isChecking is reset before the caller hears
                // of the grant; a null caller listener is tolerated.
                permissionDialog.setPermissionListener(new DHPermissionDialog.IPermissionListener() {
                    @Override
                    public void onGranted() {
                        isChecking = false;
                        if (permissionListener != null) {
                            permissionListener.onGranted();
                        }
                    }

                    @Override
                    public void onShow() {
                        if (permissionListener != null){
                            permissionListener.onShow();
                        }
                    }
                });
                if (context != null) {
                    permissionDialog.showDialog(context.getFragmentManager(), "permission_dialog");
                }
                // False is returned even when context is null and no dialog is shown.
                permissionAllow = false;
            }
        } else if (isChecking) {
            // 对话框仍在申请中, 以实际授予情况回答
            permissionAllow = checkBasicPermission(context).size() == 0;
        }

        // Reaches here still true when below API 23 or when no basic permission is missing.
        return permissionAllow;
    }

    /**
     * Lists missing permissions in a fixed order: READ_PHONE_STATE first and only for China
     * builds, then read and write external storage. The list is empty below API 23 or when
     * everything is granted.
     */
    static ArrayList<String> checkBasicPermission(Context context) {
        ArrayList<String> permission = new ArrayList<>();
        if (isMNC()) {
            if (DHAPPUtils.isChina(context)) {
//              获取手机状态
                if (!hasSelfPermission(context, "android.permission.READ_PHONE_STATE")) {
                    permission.add("android.permission.READ_PHONE_STATE");
                }
            }

            if (!hasSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                permission.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (!hasSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permission.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }

        return permission;
    }

    /**
     * Any single non-granted result gives false, and an empty array counts as all granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    public static boolean verifyPermission(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first denied permission and returns false. An empty array, or any device below
     * API 23, gives true.
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        boolean result = true;

        if (isMNC()) {
            for (String permission : permissions) {
                if (context != null) {
                    result =  context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    if (!result) {
                        break;
                    }
                } else {
                    break;
                }

            }
        }

        return result;
    }

    /**
     * From API 23 on, a null context counts as not granted; below API 23 the result is always
     * true.
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        boolean result = true;

        if (isMNC()) {
                result = context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    /**
     * Direct platform calls that exist only from API 23; the outcome of requestPermissions arrives
     * in the activity's or fragment's onRequestPermissionsResult.
     */
    public static boolean shouldShowPermissionRational(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 在Fragment中调用权限申请
     */
    public static void requestPermissions(Fragment fragment,
                                          String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * True on API 23 and later, where permissions are granted at runtime.
     */
    public static boolean isMNC() {
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }


    /**
     * 检查指定权限是否已声明并授予
     */
    public static boolean hasPermission(Context context, String perm) {
        // First confirms that this app appears in the installed-package list. If it is not found
        // or the listing throws, packageinfo stays null, check stays false and the method returns
        // false.
        PackageInfo packageinfo = null;
        try {
            List<PackageInfo> pakgs = context.getPackageManager().getInstalledPackages(0);
            for (int j = 0; j < pakgs.size(); j++) {
                String pkName = context.getPackageName();
                PackageInfo pi = pakgs.get(j);
                if (pkName.equals(pi.packageName)) {
                    packageinfo = pi;
                }
            }
        } catch (Exception e) {
            Log.e(e.toString());
        }

        try {
            boolean check = false;
            if (packageinfo != null) {
                try {
                    PackageManager pManager = context.getPackageManager();
                    // Declared permissions come from the manifest, and check becomes true only on
                    // an exact name match.
                    PackageInfo pInfo = pManager.getPackageInfo(
                            context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    String[] permission = pInfo.requestedPermissions;
                    if (permission != null) {
                        for (int i = 0; i < permission.length; i++) {
                            if (permission[i].equals(perm)) {
                                check = true;
                                break;
                            }
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Below API 23 a declared permission is enough. From API 23 on it must also be granted
            // at runtime, so a declared but denied CAMERA on API 30 returns false.
            int ver = android.os.Build.VERSION.SDK_INT;
            Log.d(perm + " " + ver);
            if (ver < Build.VERSION_CODES.M) {
                if (!check) {
                    return false;
                } else {
                    return true;
                }
            } else {

                if (ver >= Build.VERSION_CODES.M && check
                        && context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception from the checks above is logged, and the method falls through to
            // false.
            Log.e(e.toString());
        }
        return false;
    };
}
