/*
 * Handles the floating save button on the patch screen, tagging its analytics event with the page
 * name before savePill runs.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * The keyboard is hidden first. Saving, and the analytics event, happen only when validateInput(0)
 * passes.
 */
class FloatSaveClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    FloatSaveClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The name field's window token identifies the screen's window; flag 0 asks for no special
        // hide behavior.
        imm.hideSoftInputFromWindow(activity.pillNameEdit.getWindowToken(), 0);
        if (activity.validateInput(0)) {
            GaTracker.getInstance().sendEvent(activity, "open", "FloatButton-save",
                    activity.pageName, null);
            activity.savePill();
        }
    }
}
