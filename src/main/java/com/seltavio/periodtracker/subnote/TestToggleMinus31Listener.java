/*
 * Toggle for pregnancyTest value -1: if it is already -1, it resets to 0 and removes record 3:-1.
 * Otherwise it sets -1 and adds 3:-1 to the cell's note. The pregnancy buttons are recolored
 * either way.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class TestToggleMinus31Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggleMinus31Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pregnancyTest == -1) {
            activity.pregnancyTest = 0;
            activity.removeTestRecord("3:-1");
        } else {
            activity.pregnancyTest = -1;
            activity.cell.getNote().addTestRecord("3:-1");
        }
        activity.colorPregnancyTests();
    }
}
