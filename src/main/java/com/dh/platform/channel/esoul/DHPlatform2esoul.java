/*
 * Adapts one channel's login, link, logout and exit to the platform union interface as an eager
 * singleton. Each entry point stores the latest activity and callback in shared fields, which the
 * dialogs and the history sign-in callback read later; onDestroy clears them. Login first checks
 * the stored sign-in status and tries to resume the first saved sign-in record; if there is no
 * record or the resume fails, it shows the sign-in dialog. Link opens a new dialog in mode 1,
 * init, logout and exit report at once, and pay only stores its arguments.
 */
package com.dh.platform.channel.esoul;

import android.app.Activity;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.esoul.db.DHSigninDBHelper;
import com.dh.platform.channel.esoul.entities.DHSigninInfo;
import com.dh.platform.channel.esoul.ui.DHSigninDialog;
import com.dh.platform.entities.DHPlatformPayInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * esoul的SDK对接
 */
public class DHPlatform2esoul extends IDHPlatformUnion {
    /**
     * One instance serves all calls, so the stored activity and callback are always those of the
     * most recent call.
     */
    private static DHPlatform2esoul mDHPlatform2esoul = new DHPlatform2esoul();
    private Activity mActivity;
    private IDHSDKCallback mDhsdkCallback;

    private DHPlatform2esoul() {
    }

    public static DHPlatform2esoul getInstance() {
        return mDHPlatform2esoul;
    }

    @Override
    public String sdkVersion() {
        return "1.0";
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Success is reported synchronously with code 0; the callback is used without a null
        // check, so it must be non-null here.
        mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_INIT, 0, "init ok");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        boolean isSign = DHSigninHelper.getInstance().getSiginStatus(mActivity);
        if (isSign) {
            List<DHSigninInfo> infos = DHSigninDBHelper.getIntance(mActivity).loadSigninInfos(mActivity);
            if (infos != null && infos.size() > 0) {
                // Only the first loaded record is used for resuming.
                final DHSigninInfo info = infos.get(0);
                DHSigninHelper.getInstance().historySignin(mActivity, info.getUid(), info.getUname(), info.getToken(), info.getRegion(), new IDHSDKCallback() {
                    @Override
                    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                        if (DHSDKConst.REQ_LOGIN == requestCode) {
                            // Result code 1 is treated as failure here; any other code is passed
                            // to the caller unchanged.
                            if (resultCode == 1) {
                                JSONObject jobj = DHJsonUtils.fromJson(resultData);
                                String errMsg = null;
                                if (jobj != null) {
                                    // A reply whose result is not 1, including a missing field
                                    // since optInt gives 0, deletes the saved record for that uid
                                    // and chooses the expiry message; an unparseable reply keeps
                                    // the generic failure message. Either way the sign-in dialog
                                    // follows.
                                    int result = jobj.optInt("result");
                                    if (result != 1) {
                                        errMsg = DHResourceUtils.getString("dh_err_token_expire", mActivity);
                                        DHSigninDBHelper.getIntance(mActivity).deleteSigninInfo(mActivity, info.getUid());
                                    }
                                }
                                if (DHTextUtils.isEmpty(errMsg)) {
                                    errMsg = DHResourceUtils.getString("dh_err_signin_fail", mActivity);
                                }
                                DHUIHelper.ShowToast(mActivity, errMsg);
                                showSigninDialog();
                            } else {
                                if (mDhsdkCallback != null) {
                                    mDhsdkCallback.onDHSDKResult(requestCode, resultCode, resultData);
                                }
                            }
                        }
                    }
                });
                // Returning here keeps the dialog closed while the resume request is pending; its
                // callback opens the dialog on failure.
                return;
            }
        }
        showSigninDialog();
    }

    /**
     * 显示登陆框
     */
    private void showSigninDialog() {
        // The sign-in dialog is reused across calls until onDestroy clears it, so the callback and
        // mode are set again on every show, since the stored callback may have changed.
        if (mSigninDialog == null) {
            mSigninDialog = DHSigninDialog.newInstance();
        }
        mSigninDialog.setDHSDKCallback(DHSDKConst.REQ_LOGIN, mDhsdkCallback);
        mSigninDialog.setMode(0);
        mSigninDialog.showDialog(mActivity, "dh_signin_dialog");
    }

    /**
     * 显示渠道绑定框
     */
    private void showLinkDialog() {
        // The link dialog is created fresh each time, with REQ_LINK, mode 1 and its own tag.
        DHSigninDialog linkDialog = DHSigninDialog.newInstance();
        linkDialog.setDHSDKCallback(DHSDKConst.REQ_LINK, mDhsdkCallback);
        linkDialog.setMode(1);
        linkDialog.showDialog(mActivity, "dh_link_signin_dialog");
    }

    private DHSigninDialog mSigninDialog;

    @Override
    public void link(Activity activity, String channelName, IDHSDKCallback callback) {
        mActivity = activity;
        mDhsdkCallback = callback;
        showLinkDialog();
    }


    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Clearing the status makes the next login skip the resume and go straight to the sign-in
        // dialog.
        DHSigninHelper.getInstance().setSigninStatus(mActivity, false);
        if (mDhsdkCallback != null) {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_LOGIN_OUT, 0, "loginout success");
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        if (mDhsdkCallback != null) {
            mDhsdkCallback.onDHSDKResult(DHSDKConst.REQ_EXIT, 0, "exit game");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Dropping these references stops the singleton from holding the activity, and the next
        // login creates a new sign-in dialog.
        mActivity = null;
        mDhsdkCallback = null;
        mSigninDialog = null;
    }
}
