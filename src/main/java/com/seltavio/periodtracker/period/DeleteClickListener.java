package com.seltavio.periodtracker.period;

import android.view.View;

/**
 * The delete link under either date list: asks before deleting the period.
 */
class DeleteClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    DeleteClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
