/*
 * Loads logs, daily logs and notes into the log fragment in that order. It then sends message 1,
 * so LogHandler redraws only after all three are set.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.database.AppSettings;

class LogLoadThread extends Thread {
    final LogFragment fragment;

    LogLoadThread(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setLogs(AppSettings.getLogs(fragment.activity));
        fragment.loadDailyLogs();
        fragment.loadNotes();
        fragment.handler.sendEmptyMessage(1);
    }
}
