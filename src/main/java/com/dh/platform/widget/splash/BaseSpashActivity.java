/*
 * Base splash activity that requests runtime permissions in stages described by an assets JSON
 * file. On API 23+ and first install, hasBasicPermission walks the groups: next() loads the file
 * once, takes the group at index, and collects its keys as permission names and a non-empty value
 * as the description. showDialog shows a NoticeDialog, and on accept requests the group with code
 * 65670; its result calls showDialog again for the next group. When the groups run out, the
 * first-install flag is cleared and onSuccess fires. overseaHasBasicPermission instead requests
 * storage directly with code 65671.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSpashActivity extends Activity {

    protected int splash_time = 0;
    /**
     * Last non-empty value found in the current group; if a group has none, the previous group's
     * text is kept.
     */
    private String permissionDesc;

    private PermissionsListener permissionsListener;
    public Activity mActivity;
    /**
     * Permission names of the current group; null means every group has been handled.
     */
    private String[] permissionName = null;

    private ArrayList<String> basicPermission;
    /**
     * Position of the next group to show; it only moves forward, so each group is offered once per
     * activity instance.
     */
    private int index = 0;
    /**
     * Parsed once and then reused across the stages.
     */
    private JSONArray permissionGroups = null;

    protected void setSystemUiVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SYSTEM_UI_FLAG_IMMERSIVE needs API 19, so it is added only from KitKat on.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE     //布局位于状态栏下方

                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 全屏
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN    //全屏 会将状态栏隐藏掉
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   //隐藏虚拟按键(导航栏)
                    | View.SYSTEM_UI_FLAG_FULLSCREEN          //全屏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |      // 布局位于状态栏下方
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |     //全屏
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |   //隐藏虚拟按键(导航栏)
                    View.SYSTEM_UI_FLAG_FULLSCREEN);          //全屏
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 65670) {
            // The staged flow moves on to the next group whatever the user granted.
            showDialog();
        } else if (requestCode == 65671) {
            // Only the first result is checked. An empty result, as when the request is
            // interrupted, falls through to onSuccess.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                boolean showReadRationale = DHPermissionUtils.shouldShowPermissionRational(this, "android.permission.READ_EXTERNAL_STORAGE");
                // When both rationale checks return true, the process is killed; in every other
                // case the settings dialog is shown.
                if (showReadRationale && DHPermissionUtils.shouldShowPermissionRational(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    killProcess();
                } else {
                    showSettingDialog(0);
                }
            } else {
                permissionsListener.onSuccess();
            }
        }
    }

    /**
     * The index parameter hides the field of the same name; 1 adds the phone text to the message,
     * and 0 lists storage only.
     */
    private void showSettingDialog(final int index) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        String content = DHResourceUtils.getString("dh_permission_msg", this) + DHResourceUtils.getString("dh_permission_storage", this) + DHResourceUtils.getString("dh_permission_path", this);
        if (index == 1)
            content = DHResourceUtils.getString("dh_permission_msg", this) + DHResourceUtils.getString("dh_permission_phone", this) + DHResourceUtils.getString("dh_permission_storage", this) + DHResourceUtils.getString("dh_permission_path", this);

        builder.setTitle(DHResourceUtils.getString("dh_permission_title", this));
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton(DHResourceUtils.getString("dh_next", this),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);

                        // The process is killed right after the settings screen is launched, so
                        // the app restarts once the user comes back.
                        killProcess();
                    }
                });
        builder.setNegativeButton(DHResourceUtils.getString("dh_close", this),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        killProcess();
                    }
                });
        builder.create().show();
    }

    public void killProcess() {
        try {
            // Runs pending finalizers before the process is killed.
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.e("killApp", e.getLocalizedMessage());
        }
    }

    public boolean isFristInstall(Activity activity) {
        // Reads true until setFristInstallIndex stores false.
        return DHSPUtils.getInstance(activity).getBool("frist_install_index", true);
    }

    public void setFristInstallIndex(Activity activity) {
        Log.d("权限完成");
        DHSPUtils.getInstance(activity).setBool("frist_install_index" , false);
    }

    public void overseaHasBasicPermission(PermissionsListener permissionsListener){
        this.permissionsListener = permissionsListener;
        if (isMNC()) {
            String[] permissionName = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            // Storage permissions are requested directly without the staged dialogs; the result is
            // handled under 65671.
            ActivityCompat.requestPermissions(mActivity, permissionName, 65671);
        }else{
            permissionsListener.onSuccess();
        }
    }

    /**
     * The staged dialogs run only on API 23+ and only while the first-install flag is still true;
     * otherwise onSuccess is called at once.
     */
    public void hasBasicPermission(PermissionsListener permissionsListener) {
        this.permissionsListener = permissionsListener;
        if (isMNC()) {
            if(isFristInstall(mActivity)){
                showDialog();
            }else {
                //已经动态申请完所有权限
                permissionsListener.onSuccess();
            }
        } else {
            permissionsListener.onSuccess();
        }
    }

    private void showDialog() {
        // next() must run first, because it fills permissionName and permissionDesc for this
        // stage.
        next();
        if (permissionName == null) {
            permissionsListener.onSuccess();
            setFristInstallIndex(mActivity);
        } else {
            Log.d(permissionDesc);
            final NoticeDialog dialog = NoticeDialog.newInstance("", permissionDesc);
            dialog.setMessageListener(new NoticeDialog.MessageListener() {
                @Override
                public void onSuccess(int id, String txt) {
                    Log.d(txt);
                    // id 0 comes from the accept button; any other id counts as a decline.
                    if (id == 0) {
                        //开启权限
                        Log.d("+++++++++++++++");
                        for (int i = 0; i < permissionName.length; i++) {
                            Log.d(permissionName[i]);
                        }
                        Log.d("+++++++++++++++");
                        ActivityCompat.requestPermissions(mActivity, permissionName, 65670);
                        // The dialog is dismissed after the request is sent; the request result
                        // continues the flow through onRequestPermissionsResult.
                        dialog.dismissDialog();
                    } else {
                        dialog.dismissDialog();
                        // On decline the confirmation dialog gives the user a second chance:
                        // button 2 retries the same group, and button 1 ends with onFail.
                        final AlertDialog alertDialog = AlertDialog.newInstance("", "");
                        alertDialog.setMessageListener(new NoticeDialog.MessageListener() {
                            @Override
                            public void onSuccess(int id, String txt) {
                                if (id == 0) {
                                    //开启权限
                                    Log.d("+++++++++++++++");
                                    for (int i = 0; i < permissionName.length; i++) {
                                        Log.d(permissionName[i]);
                                    }
                                    Log.d("+++++++++++++++");
                                    ActivityCompat.requestPermissions(mActivity, permissionName, 65670);
                                    alertDialog.dismissDialog();
                                } else {
                                    alertDialog.dismissDialog();
                                    permissionsListener.onFail();
                                }
                            }

                            @Override
                            public void onFail(String txt) {

                            }
                        });
                        alertDialog.showDialog(mActivity, "AlertDialog");
                    }

                }

                @Override
                public void onFail(String txt) {
                }
            });
            // The first permission name is the fragment tag, so showing the same group again
            // replaces its dialog.
            dialog.showDialog(mActivity, permissionName[0]);
        }
    }

    private void next() {
        try {
            if(permissionGroups==null) {
                String sdk_permissions = readAssetsConfig(mActivity, "sdk_peimissions_desc.json");
                // If reading or parsing fails, the JSONException is caught and permissionGroups
                // stays null. permissionName then keeps its old value, which before any group has
                // been read is null, so showDialog reports success.
                permissionGroups = new JSONArray(sdk_permissions);
            }
            if (index < permissionGroups.length()) {
                JSONObject jsonObj = permissionGroups.getJSONObject(index);
                Log.d(jsonObj.toString());
                Iterator<String> iterator = jsonObj.keys();
                basicPermission = new ArrayList<>();
                while (iterator.hasNext()) {

                    String key = iterator.next();
                    basicPermission.add(key);
                    // Each key becomes a permission name. For {"A":"", "B":"text"} the names are
                    // [A, B] and the description is "text"; if several values are non-empty, the
                    // last one read wins.
                    if (jsonObj.optString(key).length() > 0) {
                        permissionDesc = jsonObj.optString(key);
                    }
                }
                permissionName = basicPermission.toArray(new String[basicPermission.size()]);
                index = index + 1;
            }else {
                // Past the last group: the null value tells showDialog to finish, and the
                // first-install flag is cleared.
                permissionName = null;
                setFristInstallIndex(mActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPermissionsListener(PermissionsListener permissionsListener) {
        this.permissionsListener = permissionsListener;
    }

    public interface PermissionsListener {
        void onSuccess();

        void onFail();
    }

    public boolean isMNC() {
        //需要动态权限申请
        return Build.VERSION_CODES.M <= Build.VERSION.SDK_INT;
    }

    private String readAssetsConfig(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(path), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            // Lines are joined without separators, which JSON parsing tolerates. On an error,
            // whatever was read so far is returned.
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
            bufReader.close();
            inputReader.close();
        } catch (UnsupportedEncodingException e) {
            Log.e(e.toString());
        } catch (IOException e) {
            Log.e(e.toString());
        }

        final String ret = sb.toString();

        Log.d(path + " " + ret);

        return ret;
    }
}
