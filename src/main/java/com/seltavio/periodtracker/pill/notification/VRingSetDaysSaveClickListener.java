/*
 * Save button handler: it hides the soft keyboard for inputText first on every tap. It logs an
 * analytics event and saves only when the activity's isValid(0) check passes.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

class VRingSetDaysSaveClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysSaveClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputText.getWindowToken(), 0);
        // A failed check leaves the screen as it is, and nothing is logged.
        if (activity.isValid(0)) {
            GaTracker.getInstance().sendEvent(activity, "open", "FloatButton-save", activity.pageName, null);
            activity.save();
        }
    }
}
