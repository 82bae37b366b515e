/*
 * Handles the message that finishes loading the pill screen. A what of 0 closes the loading
 * dialog, reads the intent, builds the views and sets dataLoaded; any other what is ignored.
 */
package com.seltavio.periodtracker.subnote;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.util.GaTracker;

class PillMessageHandler extends Handler {
    final NotePillActivity activity;

    PillMessageHandler(NotePillActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    // The dialog is closed and cleared only while it is showing; a failure while
                    // dismissing is logged with code 0, and setup still proceeds.
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "NotePillActivity", 0, e, "");
                    e.printStackTrace();
                }
                activity.readIntent();
                activity.setupViews();
                activity.dataLoaded = true;
                break;
        }
    }
}
