/*
 * Click listener that jumps MainActivity to the current system time, passing true, for any clicked
 * view.
 */
package com.seltavio.periodtracker;

import android.view.View;

class TodayClickListener implements View.OnClickListener {
    final MainActivity activity;

    TodayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpToDate(
                System.currentTimeMillis(), true);
    }
}
