/*
 * Stores the picked removeDays and shows it as a localized day count; unlike the continue-days
 * result, it leaves removeTipText unchanged.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.seltavio.periodtracker.util.LanguageUtils;

class VRingSetDaysRemoveDaysPickListener implements NumberPickerDialog.OnNumbersSetListener {
    /**
     * Back-reference to the click listener that opened the dialog, through which the activity is
     * reached.
     */
    final VRingSetDaysRemoveDaysClickListener parent;

    VRingSetDaysRemoveDaysPickListener(VRingSetDaysRemoveDaysClickListener vRingSetDaysRemoveDaysClickListener) {
        parent = vRingSetDaysRemoveDaysClickListener;
    }

    @Override
    public void onNumbersSet(int optionIndex, int value, int extra) {
        parent.activity.removeDays = value;
        parent.activity.removeText.setText(LanguageUtils.getDayCountText(parent.activity, parent.activity.removeDays));
    }
}
