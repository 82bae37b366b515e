/*
 * Toggle for fertilityTest value 3: if it is already 3, it resets to 0 and removes record 2:3.
 * Otherwise it sets 3 and adds 2:3 to the cell's note. The fertility buttons are recolored either
 * way.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class TestToggle23Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggle23Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fertilityTest == 3) {
            activity.fertilityTest = 0;
            activity.removeTestRecord("2:3");
        } else {
            activity.fertilityTest = 3;
            activity.cell.getNote().addTestRecord("2:3");
        }
        activity.colorFertilityTests();
    }
}
