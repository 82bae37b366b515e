/*
 * Shows the activity's add button again each time the popup window closes, by any path that fires
 * this dismiss callback.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.PopupWindow;

class ReminderPopupDismissListener implements PopupWindow.OnDismissListener {
    final ReminderActivity activity;

    ReminderPopupDismissListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.addButton.setVisibility(View.VISIBLE);
    }
}
