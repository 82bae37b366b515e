/*
 * Message handler for HowToHideActivity. A message with what == 1 loads the activity's url into
 * its WebView. Other codes are ignored, and a failed load is printed and logged to GaTracker
 * instead of being thrown.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.util.GaTracker;

class HowToHideHandler extends Handler {

    final HowToHideActivity activity;

    HowToHideHandler(HowToHideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    activity.webView.loadUrl(activity.url);
                } catch (Exception e) {

                    e.printStackTrace();
                    GaTracker.getInstance().logError(activity, "HowToHideActivity", 0, e, "");
                }
                break;
        }
    }
}
