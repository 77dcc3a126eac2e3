/*
 * Confirmation dialog shown after the user declines the permission notice. It reuses the
 * dh_dialog_notice layout, hides the title and checkbox, and shows a fixed warning in the
 * AgreementTextView. Button taps go out through a MessageListener: button 1 sends onSuccess(1,
 * "fail") and leaves the dialog open, and button 2 sends onSuccess(0, "ok") and then dismisses it.
 * onStart replaces the base class's full-screen size with fixed design sizes scaled by px2abpx.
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

public class AlertDialog extends BaseDialogFragment implements View.OnClickListener {

    private static String title;
    private static String healthTip;

    private TextView dh_dialog_health_game_title;
    private AgreementTextView dh_dialog_health_game_content;
    private Button dh_dialog_btn_1, dh_dialog_btn_2;
    private NoticeDialog.MessageListener messageListener;


    /**
     * DialogFragments need a public no-argument constructor so the framework can re-create them.
     */
    public AlertDialog() {
    }

    public static AlertDialog newInstance(String title, String healthTip) {
        Bundle args = new Bundle();
        AlertDialog fragment = new AlertDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * super.onStart first sets the window to MATCH_PARENT; the fixed size set below then overrides
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        int w = 0;
        int h = 0;
        // The isLandScape setting defaults to true when the key is absent.
        boolean isLandScape = DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("isLandScape", true);
        if (isLandScape) {
            h = 550;
            w = 1050;
        } else {
            w = 990;
            h = 550;
        }
        Log.d("h:" + h + "|w:" + w);
        // Worked example: landscape 1050x550 at density 2.0 becomes 1050/3*2 = 700 wide and
        // 550/3*2 = 366.67, truncated to 366 high.
        h = px2abpx(mActivity, h);
        w = px2abpx(mActivity, w);
        Log.d("h:" + h + "|w:" + w);
        wlp.width = w;
        wlp.height = h;

        window.setAttributes(wlp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(DHResourceUtils.getLayout("dh_dialog_notice", mActivity), container, false);

        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Plain assignment, so FLAG_NOT_FOCUSABLE replaces every flag the window had rather
            // than being added to them.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(params);
            window.setDimAmount(0.3f);
        }
        // Touches outside the window do not close the dialog, so the user has to press one of the
        // two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        initview(view);
        return view;
    }


    /**
     * Assumes the layout contains all four ids; a missing one makes the findViewById result null
     * and the calls below throw.
     */
    private void initview(View view) {
        dh_dialog_health_game_content = (AgreementTextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_content", mActivity));
        dh_dialog_health_game_title = (TextView) view.findViewById(DHResourceUtils.getId("dh_dialog_health_game_title", mActivity));
        dh_dialog_btn_1 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_1", mActivity));//拒绝
        dh_dialog_btn_2 = (Button) view.findViewById(DHResourceUtils.getId("dh_dialog_btn_2", mActivity));//继续
        dh_dialog_btn_1.setOnClickListener(this);
        dh_dialog_btn_2.setOnClickListener(this);
        dh_dialog_health_game_title.setVisibility(View.GONE);
        // Button 1 is labelled as the refusal button; button 2 keeps the label from the layout.
        dh_dialog_btn_1.setText("仍然拒绝");
        dh_dialog_health_game_content.setText("您确定要继续操作吗？<br>如果您拒绝，我们将无法提供正常游戏服务和功能哦~");
        // The checkbox row is hidden because this dialog only asks for a button choice.
        dh_dialog_health_game_content.hideCheckBox();
        dh_dialog_health_game_content.setTextSize(16);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The refuse button does not dismiss the dialog; the listener is expected to close it.
        if (id == DHResourceUtils.getId("dh_dialog_btn_1", mActivity)) {
            if (messageListener != null) {
                messageListener.onSuccess(1, "fail");
            }

        } else if (id == DHResourceUtils.getId("dh_dialog_btn_2", mActivity)) {
            if (messageListener != null) {
                messageListener.onSuccess(0, "ok");
            }
            // Called after the listener, so the listener runs while the dialog is still showing.
            dismissDialog();
        }
    }

    /**
     * 设置点击事件回调
     */
    public void setMessageListener(NoticeDialog.MessageListener messageListener) {
        this.messageListener = messageListener;
    }
}
