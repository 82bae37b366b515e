package com.seltavio.periodtracker.pill.notification;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * Floating save button of the birth control pill screen.
 */
class PillSetDaysSaveClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysSaveClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputText.getWindowToken(), 0);
        // The keyboard is hidden on every tap; the event is logged and save runs only when
        // isValid() passes.
        if (activity.isValid()) {
            GaTracker.getInstance().sendEvent(activity, "open", "FloatButton-save", activity.pageName, null);
            activity.savePill();
        }
    }
}
