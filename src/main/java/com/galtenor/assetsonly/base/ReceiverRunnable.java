/*
 * Runs BGReceiver's handle with that receiver's own context and intent fields, so the work can be
 * posted as a Runnable.
 */
package com.galtenor.assetsonly.base;

class ReceiverRunnable implements Runnable {

    final BGReceiver receiver;

    ReceiverRunnable(BGReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.handle(receiver.context, receiver.intent);
    }
}
