/*
 * Clears the action bar title while the watched view has focus, and restores the report center
 * title once focus leaves.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.tiexin.smallyl.R;

class ReportTitleFocusListener implements View.OnFocusChangeListener {
    final ReportActivity activity;

    ReportTitleFocusListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.setActionBarTitle("");
        } else {
            activity.setActionBarTitle(activity.getString(R.string.report_center_title));
        }
    }
}
