/*
 * A Runnable that fetches the Dropbox backup revision list, stores it in the shared AppState, and
 * reports the outcome to the activity's handler as a numeric message code that DropboxHandler
 * turns into UI work.
 */
package com.seltavio.periodtracker.dropbox;

import com.dralavia.periodcalendar.data.AppState;

import java.util.List;

class DropboxFileListTask implements Runnable {
    final DropboxActivity activity;
    DropboxFileListTask(DropboxActivity activity) {
        this.activity = activity;
    }
    @Override public void run() {
        // getRevisions returns a two-element array: index 0 holds the entry list and index 1 a
        // status string; both casts rely on that layout.
        Object[] o = new DropboxBackup().getRevisions(activity, activity.dropboxSession.getApi());
        AppState.getInstance().dropboxEntries = (List) o[0];
        String result = (String) o[1];
        // A status of "null" marks the session as unauthorized, so action 3 is recorded to fetch
        // the list again once code 6's login completes.
        if (result.equals("null")) {
            activity.pendingAuthAction = 3;
            activity.handler.sendEmptyMessage(6);
        } else if (result.equals("no file")) {
            activity.handler.sendEmptyMessage(26);
        } else {
            // Any other status with a null or empty list is reported as failure, code 4; a
            // non-empty list opens the file picker through code 3.
            if (AppState.getInstance().dropboxEntries == null ||
                    AppState.getInstance().dropboxEntries.size() <= 0) {
                activity.handler.sendEmptyMessage(4);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        }
    }
}
