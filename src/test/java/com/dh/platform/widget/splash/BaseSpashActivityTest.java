package com.dh.platform.widget.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.widget.DHPermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseSpashActivityTest {

    /** 游戏的启动页 */
    public static class GameSplash extends BaseSpashActivity {
    }

    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private ActivityController<GameSplash> controller;
    private GameSplash activity;
    private final List<String> calls = new ArrayList<>();

    private final BaseSpashActivity.PermissionsListener listener = new BaseSpashActivity.PermissionsListener() {
        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onFail() {
            calls.add("fail");
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(GameSplash.class).setup();
        activity = controller.get();
        DHSPUtils.getInstance(activity).setBool("frist_install_index", true);
    }

    private Fragment fragment(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void click(String tag, String id) {
        fragment(tag).getView().findViewById(DHResourceUtils.getId(id, activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 系统(权限页)回答最近一次权限申请 */
    private void answer(String[] expected, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(expected, names);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstInstallAsksEachRoundThenSucceedsAndIsNotAskedAgain() {
        activity.hasBasicPermission(listener);
        assertTrue(fragment(PHONE).getArguments().getString("content").contains("电话权限"));
        click(PHONE, "dh_dialog_btn_2");
        answer(new String[]{PHONE}, PackageManager.PERMISSION_GRANTED);

        assertTrue(fragment(READ).getArguments().getString("content").contains("存储权限"));
        click(READ, "dh_dialog_btn_2");
        answer(new String[]{READ, WRITE}, PackageManager.PERMISSION_GRANTED);
        assertEquals("[success]", calls.toString());
        assertFalse(activity.isFristInstall(activity));

        GameSplash next = Robolectric.buildActivity(GameSplash.class).setup().get();
        next.hasBasicPermission(listener);
        assertEquals("[success, success]", calls.toString());
    }

    @Test
    public void refusingTwiceFails() {
        activity.hasBasicPermission(listener);
        click(PHONE, "dh_dialog_btn_1");
        assertNull(fragment(PHONE));
        click("AlertDialog", "dh_dialog_btn_1");
        assertEquals("[fail]", calls.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void overseaGrantedSucceedsAndRefusedForGoodShowsSettings() {
        activity.overseaHasBasicPermission(listener);
        answer(new String[]{READ, WRITE}, PackageManager.PERMISSION_GRANTED);
        assertEquals("[success]", calls.toString());

        activity.overseaHasBasicPermission(listener);
        answer(new String[]{READ, WRITE}, PackageManager.PERMISSION_DENIED);
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(shadowOf(settings).getMessage().toString().contains("设置"));
        assertEquals("[success]", calls.toString());
    }

    @Test
    public void agreementLinkOpensPolicyAndCheckboxReportsToListener() {
        activity.hasBasicPermission(listener);
        TextView text = (TextView) fragment(PHONE).getView().findViewById(DHResourceUtils.getId("dh_ql_tv_agreement", activity));
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // 如 LinkMovementMethod: 点到处的第一个可点击范围
        int at = spanned.getSpanStart(links[links.length - 1]) + 1;
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        Fragment policy = fragment("PrivacyPolicyTipsDialog");
        WebView web = (WebView) policy.getView().findViewById(DHResourceUtils.getId("dh_privacy_web", activity));
        assertEquals("https://passport.example/privacy.html?scene=sdk", shadowOf(web).getLastLoadedUrl());

        AgreementTextView view = new AgreementTextView(activity);
        view.setMessageListener(new NoticeDialog.MessageListener() {
            @Override
            public void onSuccess(int code, String msg) {
                calls.add("checked");
            }

            @Override
            public void onFail(String msg) {
                calls.add("unchecked");
            }
        });
        view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", activity)).performClick();
        view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", activity)).performClick();
        assertEquals("[checked, unchecked]", calls.toString());
    }

    @Test
    public void dialogsAreRebuiltWhenTheProcessIsRestored() {
        activity.hasBasicPermission(listener);
        com.dh.platform.widget.splash.AlertDialog.newInstance("", "").showDialog(activity, "AlertDialog");
        DHPermissionDialog.newInstance(new ArrayList<>(Arrays.asList(PHONE))).showDialog(activity.getFragmentManager(), "permission_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        activity = Robolectric.buildActivity(GameSplash.class).setup(state).get();
        assertTrue(fragment(PHONE).getArguments().getString("content").contains("电话权限"));
        assertTrue(fragment("AlertDialog").isAdded());
        AlertDialog permission = (AlertDialog) ((DHPermissionDialog) fragment("permission_dialog")).getDialog();
        assertTrue(shadowOf(permission).getMessage().toString().contains("电话权限"));
    }

    @Test
    public void permissionUtilsShowsDialogForDomesticConfigAndReportsGrant() {
        DHPermissionDialog.IPermissionListener permissionListener = new DHPermissionDialog.IPermissionListener() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onShow() {
                calls.add("show");
            }
        };
        assertFalse(DHPermissionUtils.hasBasicPermission(activity, permissionListener));
        DHPermissionDialog dialog = (DHPermissionDialog) fragment("permission_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("电话权限"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(new String[]{PHONE, READ, WRITE}, PackageManager.PERMISSION_DENIED);
        // 拒绝后再检查: 仍未授予
        assertFalse(DHPermissionUtils.hasBasicPermission(activity, permissionListener));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(new String[]{PHONE, READ, WRITE}, PackageManager.PERMISSION_GRANTED);
        assertEquals("[show, granted]", calls.toString());
        assertFalse(dialog.isAdded());
    }
}
