/*
 * First popup menu entry: closes the popup, then opens the pill selection dialog. Dismissing the
 * popup also fires its dismiss listener, if one is set.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.PopupWindow;

class ReminderPopupFirstClickListener implements View.OnClickListener {
    final ReminderActivity activity;
    final PopupWindow popup;

    ReminderPopupFirstClickListener(ReminderActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        this.activity.showSelectPillDialog();
    }
}
