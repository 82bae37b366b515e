/*
 * Message handler for HowToUseGDActivity. A message with what == 1 redraws the activity's current
 * step through showStep. Other codes are ignored, and exceptions are logged to GaTracker instead
 * of being thrown.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.util.GaTracker;

class HowToUseGDHandler extends Handler {

    final HowToUseGDActivity activity;

    HowToUseGDHandler(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    activity.showStep(activity.step);
                } catch (Exception e) {

                    GaTracker.getInstance().logError(activity, "HowToUseGDActivity", 0, e, "");
                    e.printStackTrace();
                }
                break;
        }
    }
}
