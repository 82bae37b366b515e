/*
 * Reset button handler: it unchecks resetCheck, calls PillManager.cancelPill for pillId with 0,
 * then calls the activity's resetPill, in that order.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class PillSetDaysResetClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysResetClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        activity.resetCheck.setChecked(false);
        AppSettings.PillManager.cancelPill(activity, activity.pillId, 0);
        activity.resetPill();
    }
}
