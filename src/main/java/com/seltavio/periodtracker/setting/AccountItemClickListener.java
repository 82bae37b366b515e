package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.seltavio.periodtracker.database.AppSettings;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountActivity activity;

    AccountItemClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // resumeHandled is set on the first tap and never cleared here, so further taps are
        // ignored until the activity resets it.
        if (activity.resumeHandled) {
            return;
        }
        activity.resumeHandled = true;

        // Row 0 is the add-account row, so account rows are offset by one: row 3 selects
        // users[2].
        if (i == 0) {
            activity.addAccount("");
        } else {
            activity.selectedPosition = i - 1;
            UserCompat user = activity.users.get(activity.selectedPosition);
            // Tapping the current account runs action 6 for uid 0 and action 5 otherwise. Any
            // other account is switched to by name.
            if (user.getUid() == AppSettings.getCurrentUserId(activity)) {
                if (user.getUid() == 0) {
                    activity.performAction(6);
                } else {
                    activity.performAction(5);
                }
            } else {
                // The tapped account is the one to switch to, also after a switch to a just-added
                // account was cancelled.
                activity.pending = false;
                activity.showSwitchDialog(user.getName());
            }
        }
    }
}
