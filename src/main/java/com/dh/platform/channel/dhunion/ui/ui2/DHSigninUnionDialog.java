/*
 * Shows a dialog fragment that lists the sign-in channels passed in its arguments and either logs
 * in or links an account through the union platform singleton, depending on link mode. newInstance
 * stores the arguments, onCreate reads them back into fields, and onCreateView builds the channel
 * list, the account, guest and close buttons. Every channel result goes through one shared
 * CrossLoginCallback, which reports success and dismisses, or passes failures to isForceClose. A
 * guest login failing with result 5 stores the returned bound channels in infos, shows a hint
 * naming them and hides the guest button, and doLink then refuses channels found in infos.
 */
package com.dh.platform.channel.dhunion.ui.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.DHSDKConst;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.dhunion.DHPlatform2dhunion;
import com.dh.platform.channel.dhunion.entity.GuestLoginData;
import com.dh.platform.channel.dhunion.entity.LinkedInfo;
import com.dh.platform.utils.ChannelLoginRouter;
import com.dh.platform.widget.DHPlatformBaseDialog;

import java.util.ArrayList;

public class DHSigninUnionDialog extends DHPlatformBaseDialog {
    private Context context;

    /**
     * 渠道数据
     */
    private String[] mChannels;
    /**
     * 跨渠道绑定
     */
    private boolean isLink = false;
    /**
     * 是否支持游客登录
     */
    private boolean hasGuest = true;
    /**
     * 如果账号已绑定了账号，则对应的信息记录在infos里
     */
    private LinkedInfo[] infos;
    /**
     * 游客登陆按钮
     */
    private Button guest;
    private CrossLoginCallback crossLoginCallback;

    /**
     * The values travel in a Bundle so they survive fragment recreation, and onCreate reads them
     * back. channels must be non-null because onCreateView reads its length.
     */
    public static DHSigninUnionDialog newInstance(@NonNull String[] channels, boolean isLink, boolean hasGuest) {
        Bundle args = new Bundle();
        args.putStringArray("channels", channels);
        args.putBoolean("isLink", isLink);
        args.putBoolean("hasGuest", hasGuest);
        DHSigninUnionDialog fragment = new DHSigninUnionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plain login list: no linking, and the guest button is hidden because hasGuest false makes
     * onCreateView set it to GONE.
     */
    public static DHSigninUnionDialog newInstance(@NonNull String[] channels) {
        return newInstance(channels, false, false);
    }

    private boolean isLink() {
        return isLink;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults and mChannels stays null.
        if (args != null) {

            mChannels = args.getStringArray("channels");
            isLink = args.getBoolean("isLink");
            hasGuest = args.getBoolean("hasGuest");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which is
        // why this runs at the top of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0.1f);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP is reported, so one back press gives one failure callback rather
                // than one for down and one for up; returning false leaves the default key
                // handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!isLink()) {
                        callbackFail(DHSDKConst.REQ_LOGIN, "login cannel");
                    } else {
                        callbackFail(DHSDKConst.REQ_LINK, "cancel link");
                    }
                }
                return false;
            }
        });
        context = inflater.getContext();
        View rootView = inflater.inflate(DHResourceUtils.getLayout("dialog_dhui2_login", context), container, false);
        ListView lv = (ListView) DHUIHelper.findViewById(rootView, "dhui2_signin_list", context);
        Button account = (Button) DHUIHelper.findViewById(rootView, "dhui2_signin_account", context);
        guest = (Button) DHUIHelper.findViewById(rootView, "dhui2_signin_guest", context);
        //如果是跨渠道绑定，则不显示游客登录
        if (isLink()) {
            guest.setVisibility(View.GONE);
        } else {
            guest.setVisibility(View.VISIBLE);
        }
        //渠道信息
        ArrayList<String> channels = new ArrayList<String>();
        // The buffer only builds the text for the log line below.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < mChannels.length; i++) {
            channels.add(mChannels[i]);
            sb.append(mChannels[i] + ",");
        }
        int layout = DHResourceUtils.getLayout("dialog_dhui2_item", context);
        // Exactly three channels switch to the second item layout with 12-pixel dividers; any
        // other count keeps the default item layout.
        if (mChannels.length == 3) {
            layout = DHResourceUtils.getLayout("dialog_dhui2_item2", context);
            lv.setDividerHeight(12);
        }
        final SigninAdapter signinAdapter = new SigninAdapter(context, layout);
        // Cutting the last character drops the trailing comma, e.g. channels a and b give "[a,b,"
        // and the log shows "[a,b]".
        Log.d("channels:" + sb.toString().substring(0, sb.length() - 1) + "]");
        // One callback instance is shared by list clicks and the account button, so all of their
        // results take the same success and failure path.
        crossLoginCallback = new CrossLoginCallback();
        // With no channels the list gets no adapter and no click listener.
        if (channels.size() > 0) {
            signinAdapter.addAll(channels);
            lv.setAdapter(signinAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String channel = signinAdapter.getItem(position);
                    if (isLink()) {
                        doLink(channel);
                    } else {
                        doLogin(channel);
                    }
                }
            });
        }
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity host = getShowActivity();
                if (host != null) {
                    // The account button goes straight to a platform looked up by fixed name; if
                    // there is no host activity the click does nothing.
                    ChannelLoginRouter.getPlatform("dianhun").login(host, crossLoginCallback);
                }
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity host = getShowActivity();
                if (host != null) {
                    DHPlatform2dhunion.getInstance().guestLogin(host, new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int channelReqCode, int channelResultCode, String channelRetData) {
                            Log.d("onDHSDKResult:" + channelRetData);
                            // Only REQ_LOGIN results are handled; any other request code is
                            // ignored.
                            if (channelReqCode == DHSDKConst.REQ_LOGIN) {
                                if (channelResultCode == 0) {
                                    callbackOk(channelReqCode, channelRetData);
                                    dismissDialog();
                                } else {
                                    GuestLoginData logindata = DHJsonUtils.fromJson(channelRetData, GuestLoginData.class);
                                    // Result 5 carries bindChannel, which is stored as infos so
                                    // the hint is shown, the guest button is hidden and later link
                                    // attempts are checked against it.
                                    if (logindata != null && logindata.result == 5) {
                                        setLinkedAccount(logindata.bindChannel);
                                        showHideLinkedInfo(infos);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Without a host activity the user sees the sign-in failure toast and the
                    // dialog is hidden.
                    showSigninFail(mCtx);
                    hideDialog();
                }
            }
        });
        View close = DHUIHelper.findViewById(rootView, "dhui2_btn_close", context);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭按钮后，需要触发回调给使用者
                dismissDialog();
                // The close button dismisses first and then reports cancellation with the request
                // code that matches the current mode.
                if (!isLink()) {
                    callbackFail(DHSDKConst.REQ_LOGIN, "cancel login");
                } else {
                    callbackFail(DHSDKConst.REQ_LINK, "cancel link");
                }
            }
        });
        // infos may already have been set through setLinkedAccount before the view existed, so the
        // hint and guest visibility are applied here.
        showHideLinkedInfo(infos);
        Log.d("hasGuest:" + hasGuest);
        // hasGuest false overrides the visibility chosen by showHideLinkedInfo above.
        if (!hasGuest) {
            guest.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void doLogin(String channelId) {
        Log.d("doLogin:" + channelId);
        final Activity host = getShowActivity();
        // Login needs both a host activity and a non-empty channel id; otherwise only the failure
        // toast is shown.
        if (host != null && !DHTextUtils.isEmpty(channelId)) {
            DHPlatform2dhunion.getInstance().login(host, channelId, crossLoginCallback);
        } else {
            showSigninFail(mCtx);
        }
    }

    private void doLink(String channelId) {
        Log.d("doLink:" + channelId);
        final Activity host = getShowActivity();
        if (host != null && !DHTextUtils.isEmpty(channelId)) {
            //判断渠道是否已经绑定
            if (!hasLinked(channelId)) {
                DHPlatform2dhunion.getInstance().link(getActivity(), channelId, crossLoginCallback);
            } else {
                DHUIHelper.ShowToast(host, DHResourceUtils.getString("dh_err_linked", mCtx));
            }
        } else {
            showSigninFail(mCtx);
        }
    }

    /**
     * Linear scan comparing channelId with each entry's channel; null or empty infos give false.
     */
    private boolean hasLinked(String channelId) {
        if (infos != null) {
            int len = infos.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (channelId.equals(infos[i].channel)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles only login and link results: resultCode 0 is success, and every other code is passed
     * on as the detail string to isForceClose.
     */
    private class CrossLoginCallback implements IDHSDKCallback {

        @Override
        public void onDHSDKResult(int requestCode, int resultCode, String detailRet) {
            if (requestCode == DHSDKConst.REQ_LOGIN || requestCode == DHSDKConst.REQ_LINK) {
                if (resultCode == 0) {
                    callbackOk(requestCode, detailRet);
                    dismissDialog();
                } else {
                    isForceClose(detailRet);
                }
            }
        }
    }

    /**
     * The stored array is read by hasLinked and showHideLinkedInfo.
     */
    public void setLinkedAccount(LinkedInfo[] infos) {
        this.infos = infos;
    }

    /**
     * Each row is a channel id drawn as a button whose background and label come from that id.
     */
    private class SigninAdapter extends ArrayAdapter<String> {

        private final int resId;

        public SigninAdapter(Context context, int resId) {
            super(context, resId);
            this.resId = resId;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view;
            // Recycled rows are reused, and a fresh row is inflated only when none is passed in.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(resId, parent, false);
            } else {
                view = convertView;
            }
            String channel = getItem(position);
            TextView tv = (TextView) DHUIHelper.findViewById(view, "dhui2_item_channel", mCtx);
            // The drawable name is the prefix plus the channel id, e.g. channel "abc" uses
            // "dhui2_login_btn_abc"; an empty id leaves a recycled row showing its previous
            // content.
            if (!DHTextUtils.isEmpty(channel)) {
                tv.setBackgroundResource(DHResourceUtils.getDrawable("dhui2_login_btn_" + channel, context));
                tv.setText(getLinkHint(context, channel));
            }
            return view;
        }
    }

    private void showSigninFail(Context ctx) {
        DHUIHelper.ShowToast(ctx, DHResourceUtils.getString("dh_err_signin_fail", ctx));
    }

    /**
     * With linked entries, their labels are joined with spaces, e.g. two entries give "A B", put
     * into the format string resource, shown as a toast, and the guest button is hidden. Otherwise
     * the guest button follows link mode.
     */
    private void showHideLinkedInfo(LinkedInfo[] infos) {
        if (infos != null) {
            int len = infos.length;
            if (len > 0) {
                String channels = "";
                for (int i = 0; i < len; i++) {
                    channels += getLinkHint(getActivity(), infos[i].channel) + " ";
                }
                String hint = String.format(DHResourceUtils.getString("dh_err_link_login", getActivity()), channels.trim());
                DHUIHelper.ShowToast(context, hint);
                guest.setVisibility(View.GONE);
                return;
            }
        }
        guest.setVisibility(isLink() ? View.GONE : View.VISIBLE);
    }

    /**
     * Two channel ids share one fixed label; every other id looks up the string resource named
     * "dh_signin_" plus the id.
     */
    private String getLinkHint(Context context, String channel) {
        if ("taptap".equals(channel) || "1599".equals(channel)) {
            //taptap及1599渠道统一显示为TapTap
            return "TapTap";
        }
        return DHResourceUtils.getString("dh_signin_" + channel, context);
    }
}
