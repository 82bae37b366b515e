package com.seltavio.periodtracker.subnote;

class IntercourseRefreshRunnable implements Runnable {
    final NoteIntercourseActivity activity;

    IntercourseRefreshRunnable(NoteIntercourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped until the initial load sets initialized. After that, data is reloaded before the
        // header and list are redrawn.
        if (activity.viewState.initialized) {
            activity.reloadData();
            activity.refreshHeader();
            activity.refreshList();
        }
    }
}
