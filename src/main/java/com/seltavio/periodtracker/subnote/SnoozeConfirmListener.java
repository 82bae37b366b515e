/*
 * Confirm button of a snooze prompt: it closes the dialog, broadcasts a snooze request for the
 * given notification id and logs an event.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.SnoozeReceiver;
import com.seltavio.periodtracker.util.GaTracker;

class SnoozeConfirmListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final int notificationId;

    SnoozeConfirmListener(NotePillActivity activity, int notificationId) {
        this.activity = activity;
        this.notificationId = notificationId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent();
        intent.setAction(SnoozeReceiver.getAction());
        // The id extra is the notification id offset by 20000000, so 42 becomes 20000042. Ids
        // above 2127483647 overflow int.
        intent.putExtra("id", 20000000 + notificationId);
        // The intent goes out as a broadcast with SnoozeReceiver's action, so whichever receiver
        // registers for that action handles it.
        activity.sendBroadcast(intent);

        GaTracker
                .getInstance()
                .sendEventDefault(activity,
                        activity.pageName,
                        "\u901a\u77e5later",
                        "",
                        null);
    }
}
