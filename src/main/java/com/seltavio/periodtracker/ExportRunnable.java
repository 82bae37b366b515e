package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.util.NetworkChecker;

class ExportRunnable implements Runnable {

    final EntryActivity activity;
    final String text;

    ExportRunnable(EntryActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Runs the check on helpUrl joined to text, and stores whatever it returns in
        // settings.
        String s = NetworkChecker.getResponse(activity, activity.helpUrl + text);
        AppSettings.saveCheckResult(activity, s);
    }
}
