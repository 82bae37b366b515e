/*
 * Handler for the PIN screen: message 0 smoothly scrolls the activity's scroll view down by 70
 * pixels, and any other message is ignored.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

class SetPinHandler extends Handler {
    final SetPinActivity activity;

    SetPinHandler(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.scrollView.smoothScrollBy(0, 70);
                return;
            default:
                return;
        }
    }
}
