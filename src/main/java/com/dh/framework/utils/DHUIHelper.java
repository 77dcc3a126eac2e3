package com.dh.framework.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * UI工具
 */
public class DHUIHelper {

    public static View findViewById(View rootView, String idName, Context ctx) {
        return rootView.findViewById(DHResourceUtils.getId(idName, ctx));
    }

    public static void ShowToast(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
