/*
 * Click listener that forwards any view click to MainActivity.onSettingsClick, independent of the
 * clicked view.
 */
package com.seltavio.periodtracker;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSettingsClick();
    }
}
