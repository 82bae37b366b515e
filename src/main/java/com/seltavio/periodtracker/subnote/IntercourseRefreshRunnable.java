package com.seltavio.periodtracker.subnote;

class IntercourseRefreshRunnable implements Runnable {
    final NoteIntercourseActivity activity;

    IntercourseRefreshRunnable(NoteIntercourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped until the initial load sets initialized. After that, the forum avatars are
        // loaded before the statistics are posted again.
        if (activity.viewData.initialized) {
            activity.showContent();
            activity.refreshHeader();
            activity.refreshList();
        }
    }
}
