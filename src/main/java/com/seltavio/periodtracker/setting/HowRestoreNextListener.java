/*
 * Moves HowRestoreActivity's shared step counter forward by one and shows that step. It stops at
 * 3, so a click on step 3 does nothing.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class HowRestoreNextListener implements View.OnClickListener {

    final HowRestoreActivity activity;

    HowRestoreNextListener(HowRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.step < 3) {
            activity.step++;
            activity.showStep(activity.step);
        }
    }
}
