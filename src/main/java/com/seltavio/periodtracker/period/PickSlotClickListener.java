/*
 * Click handler bound to one slot position. It passes position + 1 to pickSlot, so the slot at
 * index 0 picks value 1.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class PickSlotClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;
    final int position;

    PickSlotClickListener(PeriodEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.pickSlot(position + 1);
    }
}
