package com.seltavio.periodtracker.pill.notification;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

class InjectionSetDaysSaveClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    InjectionSetDaysSaveClickListener(InjectionSetDaysActivity injectionSetDaysActivity) {
        activity = injectionSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.pillNameEdit.getWindowToken(), 0);
        // The keyboard is hidden on every tap; the event is logged and save runs only when
        // validateInput(0) passes.
        if (activity.validateInput(0)) {
            GaTracker.getInstance().sendEvent(activity, "open", "FloatButton-save", activity.pageName, null);
            activity.savePill();
        }
    }
}
