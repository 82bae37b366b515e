/*
 * Click handler whose only work is calling the activity's updateDays, with no dialog or save.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

class VRingSetDaysRefreshClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysRefreshClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        activity.updateDays();
    }
}
