/*
 * Stand-in for the main module's background service (Lebian's; its code arrives with the
 * downloaded main module, not to be had here). It takes each hand-off of SdkManager.startBg and
 * BaseService and logs (AppLog) the action, the target and the extras it got; nothing more.
 */
package com.galtenor.assetsonly.main;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.galtenor.assetsonly.common.AppLog;

public class BGService extends IntentService {

    public BGService() {
        super("BGService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        StringBuilder extras = new StringBuilder();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        AppLog.log("BGService", "action=" + intent.getAction() + " target="
                + intent.getStringExtra("target") + " extras:" + extras);
    }
}
