package com.dh.framework.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;

/**
 * 权限说明对话框, 申请未授予的权限, 全部授予后回调onGranted
 */
public class DHPermissionDialog extends DialogFragment {

    private static final int REQUEST_CODE = 65672;
    private ArrayList<String> permissions;
    private IPermissionListener permissionListener;

    public static DHPermissionDialog newInstance(ArrayList<String> permissions) {
        DHPermissionDialog dialog = new DHPermissionDialog();
        dialog.permissions = permissions;
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", permissions);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        permissions = getArguments().getStringArrayList("permissions");
        String content = DHResourceUtils.getString("dh_permission_msg", getActivity());
        if (permissions.contains("android.permission.READ_PHONE_STATE")) {
            content += DHResourceUtils.getString("dh_permission_phone", getActivity());
        }
        content += DHResourceUtils.getString("dh_permission_storage", getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(DHResourceUtils.getString("dh_permission_title", getActivity()))
                .setMessage(content)
                .setPositiveButton(DHResourceUtils.getString("dh_next", getActivity()), null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 点击后不关闭对话框, 等待申请结果
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DHPermissionUtils.requestPermissions(DHPermissionDialog.this, permissions.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("permission result:" + requestCode);
        if (requestCode == REQUEST_CODE && DHPermissionUtils.verifyPermissions(grantResults)) {
            dismissAllowingStateLoss();
            if (permissionListener != null) {
                permissionListener.onGranted();
            }
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
        if (permissionListener != null) {
            permissionListener.onShow();
        }
    }

    public void setPermissionListener(IPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public interface IPermissionListener {
        void onGranted();

        void onShow();
    }
}
