/*
 * Handles the first display for HowRestoreActivity. On what == 1 it reads the intent's "type"
 * extra, which defaults to 1. Type 1 sets the legend title and shows the current step. Type 2 sets
 * the backup title, shows step 2 and hides both navigation buttons. Any other type does nothing,
 * and exceptions are logged.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.util.GaTracker;

class HowRestoreHandler extends Handler {

    final HowRestoreActivity activity;

    HowRestoreHandler(HowRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                try {
                    // A missing extra is read as 1, so the legend view is the default.
                    switch (activity.getIntent().getIntExtra("type", 1)) {
                        case 1:
                            activity.setActionBarTitle(activity.getString(R.string.legend_title));
                            activity.showStep(activity.step);
                            break;
                        case 2:
                            activity.setActionBarTitle(activity.getString(R.string.how_to_backup_u));
                            activity.showStep(2);
                            // Hiding prev and next keeps type 2 on a single step, because its
                            // listeners can no longer be clicked.
                            activity.prevView.setVisibility(View.GONE);
                            activity.nextView.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception e) {

                    GaTracker.getInstance().logError(activity, "HowRestoreActivity", 0, e, "");
                    e.printStackTrace();
                }
                break;
        }
    }
}
