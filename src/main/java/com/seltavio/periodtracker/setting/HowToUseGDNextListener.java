/*
 * Moves HowToUseGDActivity's shared step counter forward by one and shows that step. It stops at
 * 2, so a click on step 2 does nothing.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class HowToUseGDNextListener implements View.OnClickListener {

    final HowToUseGDActivity activity;

    HowToUseGDNextListener(HowToUseGDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.step < 2) {
            activity.step++;
            activity.showStep(activity.step);
        }
    }
}
