/*
 * A confirm handler for unlinking Dropbox: it logs an event, blanks the stored token pair through
 * logout, then calls refreshAccount so the activity reflects the change.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class UnlinkClickListener implements DialogInterface.OnClickListener {
    final DropboxActivity activity;
    UnlinkClickListener(DropboxActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(DialogInterface d, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击注销dropbox", "", null);
        activity.dropboxSession.logout();
        activity.refreshAccount();
    }
}
