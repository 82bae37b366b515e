/*
 * Message handler for HowToEditActivity. A message with what == 1 loads the activity's url into
 * its WebView. Other codes are ignored, and a failed load is logged to GaTracker instead of being
 * thrown.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.util.GaTracker;

class HowToEditHandler extends Handler {

    final HowToEditActivity activity;

    HowToEditHandler(HowToEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    activity.webView.loadUrl(activity.url);
                } catch (Exception e) {

                    GaTracker.getInstance().logError(activity, "HowToEditActivity", 0, e, "");
                    e.printStackTrace();
                }
                break;
        }
    }
}
