/*
 * Performs the first fill of the screen in order: header, list, then event setup. It then marks
 * viewData initialized, which lets IntercourseRefreshRunnable do its work, and shows the content.
 */
package com.seltavio.periodtracker.subnote;

class IntercourseInitRunnable implements Runnable {
    final NoteIntercourseActivity activity;

    IntercourseInitRunnable(NoteIntercourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.refreshHeader();
        activity.refreshList();
        activity.initEvents();
        activity.viewData.initialized = true;
        activity.showContent();

    }
}
