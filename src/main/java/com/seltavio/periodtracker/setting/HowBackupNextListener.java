/*
 * Moves HowBackupActivity's shared step counter forward by one and shows that step. It stops at 4,
 * so a click on step 4 does nothing.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class HowBackupNextListener implements View.OnClickListener {

    final HowBackupActivity activity;

    HowBackupNextListener(HowBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.step < 4) {
            activity.step++;
            activity.showStep(activity.step);
        }
    }
}
