/*
 * Second popup menu entry: closes the popup, then opens the period selection dialog, in the same
 * order of steps as the first entry.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.PopupWindow;

class ReminderPopupSecondClickListener implements View.OnClickListener {
    final ReminderActivity activity;
    final PopupWindow popup;

    ReminderPopupSecondClickListener(ReminderActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        this.activity.showSelectPeriodDialog();
    }
}
