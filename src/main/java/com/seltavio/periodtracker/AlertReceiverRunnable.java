/*
 * Deferred task that asks the shared NotificationAlarms instance to schedule a data update, using
 * the context held by the receiver it was given.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.notification.NotificationAlarms;

class AlertReceiverRunnable implements Runnable {
    final AlertBroadcastReceiver receiver;

    AlertReceiverRunnable(AlertBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        NotificationAlarms.getInstance().scheduleDataUpdate(receiver.context);
    }
}
