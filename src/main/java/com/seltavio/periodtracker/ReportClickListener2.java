/*
 * Click listener that opens the report activity's add-note dialog; the clicked view is not used.
 */
package com.seltavio.periodtracker;

import android.view.View;

class ReportClickListener2 implements View.OnClickListener {
    final ReportActivity activity;

    ReportClickListener2(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddNoteDialog();
    }
}
