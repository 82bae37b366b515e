/*
 * Click handler for one more slot set. It hands pickSlot the 1-based value, so position 4 becomes
 * 5.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class PickSlotClickListenerC implements View.OnClickListener {
    final PeriodEditActivity activity;
    final int position;

    PickSlotClickListenerC(PeriodEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.pickSlot(position + 1);
    }
}
