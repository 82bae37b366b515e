/*
 * Click handler for one slot in another slot grid. It calls pickSlot with position + 1, so index 2
 * selects value 3.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class PickSlotClickListenerB implements View.OnClickListener {
    final PeriodEditActivity activity;
    final int position;

    PickSlotClickListenerB(PeriodEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.pickSlot(position + 1);
    }
}
