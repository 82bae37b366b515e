/*
 * Keeps cycleLength in step with what is typed in the length input and switches the automatic
 * average mode off for edits by the user. lastEditMillis, set by the listeners that rewrite the
 * input, tells those rewrites apart from typing.
 */
package com.seltavio.periodtracker.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

class PeriodLengthTextWatcher implements TextWatcher {
    final PeriodPredictionActivity activity;

    PeriodLengthTextWatcher(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        try {
            String cycleTxt = s.toString();
            // Empty text leaves cycleLength unchanged, so clearing the box keeps the last value.
            if (!cycleTxt.equals("")) {
                activity.cycleLength = Integer.parseInt(cycleTxt);
            }
        } catch (NumberFormatException e) {
            activity.cycleLength = 28;
            activity.lengthInput.setText(activity.cycleLength + "");
            activity.lengthInput.setSelection((String.valueOf(activity.cycleLength)).length());
            activity.unitView.setText(LanguageUtils.getDayUnit(activity.cycleLength, activity));
            GaTracker.getInstance().logError(activity, "PeriodPredictionActivity", 0, e, "");
            e.printStackTrace();
        }
        // Set even when the text is empty, so clearing the box still counts as a change.
        activity.dataChanged = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made shortly after a programmatic update do not switch off the automatic mode
        if (System.currentTimeMillis() - activity.lastEditMillis > 2 * 1000) {
            // Mode 4 is the value stored whenever the checkbox is cleared, as in the minus button
            // and the switch.
            if (activity.cycleCheckBox.isChecked()) {
                activity.cycleCheckBox.setChecked(false);
                activity.averageTypeView.setVisibility(View.GONE);
                AppSettings.setPredictionMode(activity, 4);
            }
        }
    }
}
