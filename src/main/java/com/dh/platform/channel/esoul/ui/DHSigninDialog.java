package com.dh.platform.channel.esoul.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.esoul.DHSigninHelper;
import com.dh.platform.widget.splash.BaseDialogFragment;

/**
 * esoul账号登录框: mode 0 登录, mode 1 绑定
 */
public class DHSigninDialog extends BaseDialogFragment implements View.OnClickListener {

    private int mRequestCode = DHSDKConst.REQ_LOGIN;
    private IDHSDKCallback mDhsdkCallback;
    private int mMode = 0;

    private EditText dh_signin_account, dh_signin_password;

    public static DHSigninDialog newInstance() {
        return new DHSigninDialog();
    }

    public void setDHSDKCallback(int requestCode, IDHSDKCallback dhsdkCallback) {
        mRequestCode = requestCode;
        mDhsdkCallback = dhsdkCallback;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(DHResourceUtils.getLayout("dh_dialog_signin", mActivity), container, false);
        //只能通过关闭按钮取消, 保证每次登录都有回调
        setCancelable(false);

        TextView title = (TextView) DHUIHelper.findViewById(view, "dh_signin_title", mActivity);
        title.setText(DHResourceUtils.getString(mMode == 1 ? "dh_link_title" : "dh_signin_title", mActivity));
        dh_signin_account = (EditText) DHUIHelper.findViewById(view, "dh_signin_account", mActivity);
        dh_signin_password = (EditText) DHUIHelper.findViewById(view, "dh_signin_password", mActivity);
        DHUIHelper.findViewById(view, "dh_signin_confirm", mActivity).setOnClickListener(this);
        DHUIHelper.findViewById(view, "dh_signin_close", mActivity).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == DHResourceUtils.getId("dh_signin_confirm", mActivity)) {
            signin();
        } else if (id == DHResourceUtils.getId("dh_signin_close", mActivity)) {
            dismissDialog();
            callback(1, mMode == 1 ? "cancel link" : "cancel login");
        }
    }

    private void signin() {
        final Activity host = mActivity;
        String account = dh_signin_account.getText().toString().trim();
        String password = dh_signin_password.getText().toString();
        DHSigninHelper.getInstance().signin(host, account, password, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                Log.d("signin:" + resultCode + " " + resultData);
                if (resultCode == 0) {
                    dismissDialog();
                    callback(0, resultData);
                } else {
                    DHUIHelper.ShowToast(host, DHResourceUtils.getString("dh_err_signin_fail", host));
                }
            }
        });
    }

    /**
     * 回调一次后清空, 每次显示只回复一次
     */
    private void callback(int resultCode, String data) {
        IDHSDKCallback dhsdkCallback = mDhsdkCallback;
        mDhsdkCallback = null;
        if (dhsdkCallback != null) {
            dhsdkCallback.onDHSDKResult(mRequestCode, resultCode, data);
        }
    }
}
