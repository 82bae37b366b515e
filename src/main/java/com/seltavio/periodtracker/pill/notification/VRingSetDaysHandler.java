/*
 * Handles delayed UI work: message 0, posted 500 ms later by VRingSetDaysLayoutChangeListener when
 * the layout grows, shows tipLayout again and refreshes the options menu; other codes are ignored.
 */
package com.seltavio.periodtracker.pill.notification;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VRingSetDaysHandler extends Handler {
    final VRingSetDaysActivity activity;

    VRingSetDaysHandler(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }
    
    @Override
    public void handleMessage(Message message) {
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
