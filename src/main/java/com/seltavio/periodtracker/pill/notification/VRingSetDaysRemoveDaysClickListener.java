/*
 * Opens a number picker from 1 to 365, seeded with removeDays; VRingSetDaysRemoveDaysPickListener
 * receives the value. The title is built from the remove tip, lowercased in the activity's locale.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class VRingSetDaysRemoveDaysClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysRemoveDaysClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(activity, 1, activity.removeDays, 365, new VRingSetDaysRemoveDaysPickListener(this));
        numberPickerDialog.setMode(2);
        // Outside Korean, the title is break_days_tip followed by the lowercased tip in
        // parentheses; Korean shows only the lowercased tip.
        if (!activity.locale.getLanguage().equals("ko")) {
            String tip = activity.getString(R.string.v_rings_remove_tip);
            numberPickerDialog.setTitle(activity.getString(R.string.break_days_tip) + " " + "(" +
                    tip.toLowerCase(activity.locale) + ")");
        } else {
            String tip = activity.getString(R.string.v_rings_remove_tip);
            numberPickerDialog.setTitle(tip.toLowerCase(activity.locale));
        }
        numberPickerDialog.show();
    }
}
