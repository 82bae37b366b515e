package com.seltavio.periodtracker.pill.notification;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler of the birth control pill screen; message 0 shows the save button area again.
 */
class PillSetDaysHandler extends Handler {
    final PillSetDaysActivity activity;

    PillSetDaysHandler(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }
    
    @Override
    public void handleMessage(Message message) {
        // Message 0 arrives 500 ms after the layout grows back; it shows the tip and rebuilds the
        // menu.
        switch (message.what) {
        case 0:
            activity.tipLayout.setVisibility(View.VISIBLE);
            activity.supportInvalidateOptionsMenu();
            break;
        default:
            break;
        }
    }
}
