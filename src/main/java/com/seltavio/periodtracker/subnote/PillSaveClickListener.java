/*
 * Save button click that hands straight to activity.addPill and keeps no state beyond the
 * activity.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class PillSaveClickListener implements View.OnClickListener {
    final NotePillActivity activity;

    PillSaveClickListener(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPill();
    }
}
