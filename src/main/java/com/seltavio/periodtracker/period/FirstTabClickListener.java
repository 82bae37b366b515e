/*
 * Click handler that switches the edit activity to its first tab, index 0; SecondTabClickListener
 * selects index 1.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    FirstTabClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(0);
    }
}
