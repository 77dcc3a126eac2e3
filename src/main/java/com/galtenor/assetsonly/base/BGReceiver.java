package com.galtenor.assetsonly.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 网络变化等广播: 转给 BaseService(from 2)
 */
public class BGReceiver extends BroadcastReceiver {

    Context context;
    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        this.intent = intent;
        new Handler(Looper.getMainLooper()).post(new ReceiverRunnable(this));
    }

    void handle(Context context, Intent intent) {
        Intent service = new Intent(context, BaseService.class);
        service.putExtra("from", 2);
        service.putExtra("intent", intent);
        IntentDispatcher.getInstance(context).dispatch(service);
    }
}
