/*
 * Stores the picked continueDays and shows it as a day count. Outside Korean, it also rewrites
 * removeTipText as the remove tip followed by an after-N-days phrase.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

class VRingSetDaysContinueDaysPickListener implements NumberPickerDialog.OnNumbersSetListener {
    final VRingSetDaysContinueDaysClickListener parent;

    VRingSetDaysContinueDaysPickListener(VRingSetDaysContinueDaysClickListener vRingSetDaysContinueDaysClickListener) {
        parent = vRingSetDaysContinueDaysClickListener;
    }

    @Override
    public void onNumbersSet(int optionIndex, int value, int extra) {
        parent.activity.continueDays = value;
        parent.activity.continueText.setText(LanguageUtils.getDayCountText(parent.activity, parent.activity.continueDays));
        // Korean returns early, so removeTipText keeps its previous content.
        if (parent.activity.locale.getLanguage().equals("ko")) {
            return;
        }
        String tip = parent.activity.getString(R.string.v_rings_remove_tip);
        // selectPluralForm picks one of three after_x_days strings by the count, and the count
        // then fills that format, e.g. 21 is inserted into the chosen string.
        parent.activity.removeTipText.setText(tip + " " + parent.activity.getString(LanguageUtils.selectPluralForm(parent.activity, parent.activity.continueDays, R.string.after_x_days_1, R.string.after_x_days, R.string.after_x_days_2), new Object[] { Integer.valueOf(parent.activity.continueDays) }));
    }
}
