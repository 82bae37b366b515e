/*
 * Click handler that switches the edit activity to its second tab, index 1, mirroring
 * FirstTabClickListener's index 0.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    SecondTabClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(1);
    }
}
