/*
 * Click listener that finishes the AutoStartActivity it was built with, whichever view was tapped.
 */
package com.seltavio.periodtracker.notification;

import android.view.View;

class AutoStartClickListener implements View.OnClickListener {
    final AutoStartActivity activity;

    AutoStartClickListener(AutoStartActivity autoStartActivity) {
        activity = autoStartActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
