package com.dh.platform.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.widget.splash.BaseDialogFragment;

/**
 * 平台对话框基类: 结果回调给 setDHSDKCallback 设置的使用者
 */
public class DHPlatformBaseDialog extends BaseDialogFragment {

    protected Context mCtx;
    private int mRequestCode;
    private IDHSDKCallback mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    public void setDHSDKCallback(int requestCode, IDHSDKCallback callback) {
        mRequestCode = requestCode;
        mCallback = callback;
    }

    public void hideDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
        }
    }

    protected void callbackOk(int requestCode, String data) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(requestCode, 0, data);
        }
    }

    protected void callbackFail(int requestCode, String data) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(requestCode, 1, data);
        }
    }

    /**
     * 渠道登录失败: 对话框已不在显示时回调失败给使用者, 否则提示失败, 可重新选择
     */
    protected boolean isForceClose(String data) {
        Dialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing()) {
            callbackFail(mRequestCode, data);
            return true;
        }
        DHUIHelper.ShowToast(mCtx, DHResourceUtils.getString("dh_err_signin_fail", mCtx));
        return false;
    }
}
