/*
 * Flips the activity's bmiShown flag and shows or hides the BMI view to match. It then saves the
 * new value through AppSettings.setBmiShown, so later reads see it.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class ToggleFlagListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    ToggleFlagListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bmiShown) {
            activity.bmiShown = false;
            activity.hideBmi();
        } else {
            activity.bmiShown = true;
            activity.showBmi();
        }
        AppSettings.setBmiShown(activity, activity.bmiShown);
    }
}
