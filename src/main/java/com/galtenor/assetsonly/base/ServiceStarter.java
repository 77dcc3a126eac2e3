/*
 * Starts the held Intent's service with the owning IntentDispatcher's context when run, which lets
 * IntentDispatcher post the start to its main-thread Handler.
 */
package com.galtenor.assetsonly.base;

import android.content.Intent;

class ServiceStarter implements Runnable {

    final IntentDispatcher owner;
    final Intent intent;

    ServiceStarter(IntentDispatcher owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        BaseUtil.startService(intent, owner.context);
    }
}
