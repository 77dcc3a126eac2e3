/*
 * Base for the splash dialogs. It keeps the attached activity for resource lookups, makes the
 * fragment retained with a no-title Holo light dialog style, and stretches the window to full
 * screen in onStart. It also provides show, dismiss and cancel helpers and px2abpx scaling.
 * showDialog keeps only a weak reference to the activity it is given, replaces any fragment
 * already under the same tag, and commits allowing state loss; onDismiss drops that reference.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;

import java.lang.ref.WeakReference;

public class BaseDialogFragment extends DialogFragment {

    /**
     * getClass() gives the runtime subclass, so logs are tagged AlertDialog, NoticeDialog and so
     * on.
     */
    public final String logTag = this.getClass().getSimpleName();

    private WeakReference<Activity> mShowActivity;
    /**
     * Set in onAttach and null before it; subclasses resolve layouts and ids through it.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Logs the display metrics for diagnosing the sizes computed in onStart.
     */
    private static void printSize(Context ctx){
        int densityDpi=ctx.getResources().getDisplayMetrics().densityDpi;
        float scaledDensity=ctx.getResources().getDisplayMetrics().scaledDensity;
        float density=ctx.getResources().getDisplayMetrics().density;
        float xdpi=ctx.getResources().getDisplayMetrics().xdpi;
        float ydpi=ctx.getResources().getDisplayMetrics().ydpi;
        int widthPixels=ctx.getResources().getDisplayMetrics().widthPixels;
        int heightPixels=ctx.getResources().getDisplayMetrics().heightPixels;
        Log.d("densityDpi:" + densityDpi + "|scaledDensity:" + scaledDensity + "|density:" + density + "|xdpi:" + xdpi+"|ydpi:" + ydpi+"|width:" + widthPixels+"|height:" + heightPixels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(logTag, "----> onCreate");
        super.onCreate(savedInstanceState);
        // A retained instance survives activity re-creation, so listeners set on it are kept.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    /**
     * 根据分辨率设置转换成dp单位
     */
    public static int px2abpx(final Context context, final float pxValue) {
        // Scales a value from a 3.0-density design to the device: 990 at density 2.0 gives 660,
        // and at density 3.0 it stays 990. The cast truncates fractions.
        return (int) (pxValue/3.0f*context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("isLandScape", true);
        // Full screen by default; subclasses change the size after calling super.onStart.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(wlp);

        printSize(mActivity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing unless the dialog exists and is showing. dismissAllowingStateLoss does not
     * throw after the host has saved its state.
     */
    public void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            Log.v("dismissDialog");
            dismissAllowingStateLoss();
        }
    }

    /**
     * cancel() runs the dialog's cancel listener and then dismisses it.
     */
    public void cancelDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            Log.v("cancelDialog");
            dialog.cancel();
        }
    }

    /**
     * Returns null if showDialog was never called, after onDismiss, or once the activity has been
     * garbage-collected.
     */
    public Activity getShowActivity() {
        Activity host = mShowActivity == null ? null : mShowActivity.get();
        Log.v("host: " + (host != null ? host.getLocalClassName() : null));
        return host;
    }

    public void showDialog(Activity activity, String tag) {

        // Only a weak reference is kept, so the fragment does not hold the activity alive on its
        // own.
        mShowActivity = new WeakReference<Activity>(activity);
        Activity host = getShowActivity();

        if (host != null) {
            FragmentManager fragmentManager = host.getFragmentManager();
            Fragment prev = fragmentManager.findFragmentByTag(tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // 移除已有的同名Fragment
            if (prev != null) {
                Log.d("aleady add:" + prev + " remove");
                // Removing the earlier fragment with this tag in the same transaction keeps at
                // most one dialog per tag.
                ft.remove(prev);
            }
            // 添加到管理器
            ft.add(this, tag);
            // The commit is asynchronous, so the dialog appears only after the transaction runs.
            ft.commitAllowingStateLoss();
        } else {
            Log.v("not attach to Activity");
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.v("onDismiss");
        if (mShowActivity != null) {
            // Clears the host reference so a later getShowActivity returns null until showDialog
            // is called again.
            mShowActivity.clear();
        }
        mShowActivity = null;
    }
}
