/*
 * Shows a centered notice dialog with agreement text and two buttons, and reports the button
 * choice to a listener. newInstance packs the title and content into arguments, and onCreate reads
 * them back. onCreateView styles the window and calls initview, which builds the displayed text (a
 * shorter version when the title is non-empty) and makes links open PrivacyPolicyTipsDialog.
 * onStart then sizes the window, and button clicks go through onClick to the MessageListener,
 * which must be set before a click for the click to reach it.
 */
package com.dh.platform.widget.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button dh_dialog_btn_1, dh_dialog_btn_2;

    /**
     * Filled from the arguments in onCreate; both stay null when no arguments were set, as with
     * the bare public constructor.
     */
    private String content;
    private String title;

    private AgreementTextView dh_dialog_health_game_content;
    private TextView dh_dialog_health_game_title;

    public NoticeDialog(){}

    /**
     * Values go in a Bundle rather than fields so they are restored if the system recreates the
     * fragment; onCreate reads the same "content" and "title" keys.
     */
    public static NoticeDialog newInstance(String title,String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        bundle.putString("title",title);
        NoticeDialog dialog = new NoticeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;//可以改成Bottom
        // Default size is 990 wide by 1020 high; when the "isLandScape" config flag is true, or
        // absent since it defaults to true, the size becomes 1050 by 930.
        int h = 1020;
        int w = 990;
        if(DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("isLandScape",true)){
            h = 930;
            w = 1050;
        }
        Log.d("h:"+h+"|w:"+w);


        // Both values pass through px2abpx with mActivity before use, so the two log lines show
        // each pair before and after that conversion.
        h = px2abpx(mActivity,h);
        w = px2abpx(mActivity,w);

        Log.d("h:"+h+"|w:"+w);
        lp.width = w;
        lp.height = h;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            content = bundle.getString("content");
            title = bundle.getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(DHResourceUtils.getLayout("dh_dialog_notice",mActivity),container,false);

        Window window = getDialog().getWindow();
        if (window != null) {

            //设置窗口背景为透明
            window.setBackgroundDrawableResource(android.R.color.transparent);

            //设置窗口居中显示
            window.setGravity(Gravity.CENTER);

            //设置窗口不获取焦点
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Plain assignment makes FLAG_NOT_FOCUSABLE the only flag in these params, replacing
            // any flags already on the window.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(layoutParams);

            //设置窗口的透明度
            window.setDimAmount(0.3f);
        }


        //设置窗口外部是否触摸取消窗口
        getDialog().setCanceledOnTouchOutside(false);

        // Runs after inflation because initview looks up each child view inside this inflated
        // layout.
        initview(view);

        return view;
    }

    private void initview(View view){

        // Views are found by resource name through DHResourceUtils, and each cast assumes the
        // layout uses these widget types.
        dh_dialog_health_game_content = (AgreementTextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_content",mActivity));
        dh_dialog_health_game_title = (TextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_title",mActivity));
        dh_dialog_btn_1 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_1",mActivity));
        dh_dialog_btn_2 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_2",mActivity));

        dh_dialog_btn_1.setOnClickListener(this);
        dh_dialog_btn_2.setOnClickListener(this);

        String url1 = "https://passport.example/xy.html?scene=sdk";
        String url2 = "https://passport.example/privacy.html?scene=sdk";
        // This replaces the content read from the arguments, so the body is always one of the two
        // texts built in this method; its <br>, <a href> and <b> markup is passed on to
        // AgreementTextView.
        content = "欢迎您下载体验星禾游戏<br>";
        content += "我们非常重视用户的隐私协议和个人信息保护，我们承诺不会泄露您的个人信息。为了提供更好的游戏体验，我们会根据您的授权获取和使用必要的信息，您可以仔细阅读";
        content += "</a><a href=\""+url1+"\"><b>《星禾用户服务协议》</b></a>和<a href=\""+url2+"\"><b>《星禾游戏用户隐私政策》</b></a>，若您点击“同意”，即可体验完整游戏服务和功能；若您点击“不同意”，将无法体验游戏服务和功能。";

        content += "<br><br>请您着重关注：<br>";
        content += "1、为了您可以正常游戏、游戏更新、日志文件保存和账号唯一性，我们将申请您的设备信息、文件权限。<br>";
        content += "2、为了您获得更好、更丰富的游戏体验，我们会在必要的时候申请您的相机、语音和定位、短信辅助权限。";

        //标题
        if(title.length()>0){
            // A non-empty title is shown and switches the body to the shorter notice; with an
            // empty title, the title view keeps its layout text and the longer notice stays.
            dh_dialog_health_game_title.setText(title);
            content = "感谢您使用本游戏。<br>";
            content += "您使用本游戏前应当阅读并同意 </a><a href=\""+url1+"\"><b>《星禾用户协议》,</b></a><a href=\""+url2+"\"><b>《隐私协议》</b><br>如您拒绝，将无法进入游戏。";
        }


        // Colors are given as hex strings, grey for the body and orange for link text, and the
        // AgreementTextView checkbox is hidden.
        dh_dialog_health_game_content.setTextColor("#808080");
        dh_dialog_health_game_content.setClickTextColor("#f68900");
        dh_dialog_health_game_content.hideCheckBox();
        dh_dialog_health_game_content.setText(content);
        dh_dialog_health_game_content.setOnLinkClickedleListener(new AgreementTextView.OnLinkClickedleListener() {
            @Override
            public void onLinkClicked(String url) {

                Log.d("url:"+url);



                // Each link click opens a new PrivacyPolicyTipsDialog for the clicked url on top
                // of this notice; its callbacks are empty, so the notice itself stays open and
                // unchanged.
                PrivacyPolicyTipsDialog privacyPolicyTipsDialog = PrivacyPolicyTipsDialog.newInstance(url);
                privacyPolicyTipsDialog.setPrivacyPolicyTipsDialogCallback(new PrivacyPolicyTipsDialog.PrivacyPolicyTipsDialogCallback() {
                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                privacyPolicyTipsDialog.showDialog(mActivity, "PrivacyPolicyTipsDialog");

            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Ids are resolved by name again on each click. The first button reports code 1 with
        // "fail" and leaves the dialog open; the second reports code 0 with "ok".
        if (id == DHResourceUtils.getId("dh_dialog_btn_1",mActivity)) {

            if (messageListener != null) {
                messageListener.onSuccess(1, "fail");
            }

        } else if (id == DHResourceUtils.getId("dh_dialog_btn_2",mActivity)) {

            if (messageListener != null) {
                messageListener.onSuccess(0, "ok");
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismissDialog();
        }

    }


    /**
     * Only onSuccess is called from this class, so callers tell the two buttons apart by its code.
     */
    public interface MessageListener {

        void onSuccess(int code,String msg );

        void onFail(String msg );

    }

    /**
     * May stay null; each click checks for null, so without a listener the second button only
     * dismisses and the first does nothing.
     */
    private MessageListener messageListener;

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }
}
