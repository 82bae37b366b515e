/*
 * Toggle for pregnancyTest value 1: if it is already 1, it resets to 0 and removes record 3:1.
 * Otherwise it sets 1 and adds 3:1 to the cell's note. The pregnancy buttons are recolored either
 * way.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class TestToggle31Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggle31Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pregnancyTest == 1) {
            activity.pregnancyTest = 0;
            activity.removeTestRecord("3:1");
        } else {
            activity.pregnancyTest = 1;
            activity.cell.getNote().addTestRecord("3:1");

            // The pregnancy dialog is offered only when the value is being set and pregnancy mode
            // is still off.
            if (!AppSettings.isPregnancyMode(activity)) {
                activity.showPregnancyDialog();
            }
        }
        activity.colorPregnancyTests();
    }
}
