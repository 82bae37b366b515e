/*
 * Injection-screen counterpart of the patch tip close button: stores the tip as hidden in
 * AppSettings, then hides the tip layout.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class ReminderOffClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    ReminderOffClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setInjectionTipVisible(activity, false);
        activity.tipLayout.setVisibility(View.GONE);
    }
}
