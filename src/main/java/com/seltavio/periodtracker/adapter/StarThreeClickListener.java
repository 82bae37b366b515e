/*
 * Handles a tap on the third star of a symptom row. It logs a click event, then clears the
 * symptom's level from model.noteValues if it was already 3, or sets it to 3 otherwise. Finally it
 * moves the symptom to the front of model.allTypes, which rebinds the whole list.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class StarThreeClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    final int symptomId;
    final int type;

    StarThreeClickListener(SymptomAdapter symptomAdapter, int i, int i2) {
        this.adapter = symptomAdapter;
        this.symptomId = i;
        this.type = i2;
    }

    @Override
    public void onClick(View view) {
        GaTracker.getInstance().sendEvent(this.adapter.activity, "Click", String.valueOf(this.symptomId), "症状页面", null);
        // type is the level read when the row was bound, with 0 for none. For example, a symptom
        // stored at 3 is cleared to show no stars, while one with no level becomes 3. Rebinding
        // creates fresh listeners, so type stays current.
        if (this.type == 3) {
            this.adapter.model.noteValues.remove(Integer.valueOf(this.symptomId));
        } else {
            this.adapter.model.noteValues.put(this.symptomId, Integer.valueOf(3));
        }
        this.adapter.moveToFront(this.symptomId);
    }
}
