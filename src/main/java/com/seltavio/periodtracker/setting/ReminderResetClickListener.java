/*
 * Click handler that opens the activity's popup menu, using the title view as its anchor.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ReminderResetClickListener implements View.OnClickListener {
    final ReminderActivity activity;

    ReminderResetClickListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPopupMenu(this.activity.titleView);
    }
}
