package com.dh.platform.widget.splash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

/**
 * 协议页面, 显示链接url的内容
 */
public class PrivacyPolicyTipsDialog extends BaseDialogFragment {

    private PrivacyPolicyTipsDialogCallback callback;

    public static PrivacyPolicyTipsDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        PrivacyPolicyTipsDialog dialog = new PrivacyPolicyTipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DHResourceUtils.getLayout("dh_dialog_privacy_policy", mActivity), container, false);
        WebView webView = (WebView) view.findViewById(DHResourceUtils.getId("dh_privacy_web", mActivity));
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("url");
        Log.d("url:" + url);
        webView.loadUrl(url);
        view.findViewById(DHResourceUtils.getId("dh_privacy_btn", mActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
                dismissDialog();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setPrivacyPolicyTipsDialogCallback(PrivacyPolicyTipsDialogCallback callback) {
        this.callback = callback;
    }

    public interface PrivacyPolicyTipsDialogCallback {
        void onClick();

        void onCancel();
    }
}
