/*
 * Handles messages for InjectionSetDaysActivity on the thread that created the handler; what 0
 * shows the add button and rebuilds the options menu.
 */
package com.seltavio.periodtracker.pill.notification;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InjectionSetDaysHandler extends Handler {
    final InjectionSetDaysActivity activity;

    InjectionSetDaysHandler(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any other what value is ignored.
            case 0:
                activity.addButton.setVisibility(View.VISIBLE);
                activity.supportInvalidateOptionsMenu();
                break;
        }
    }
}
