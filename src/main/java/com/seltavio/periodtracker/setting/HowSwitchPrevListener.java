/*
 * Moves HowSwitchActivity's shared step counter back by one and shows that step. It never goes
 * below 1, so a click on step 1 does nothing.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class HowSwitchPrevListener implements View.OnClickListener {

    final HowSwitchActivity activity;

    HowSwitchPrevListener(HowSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.step > 1) {
            activity.step--;
            activity.showStep(activity.step);
        }
    }
}
