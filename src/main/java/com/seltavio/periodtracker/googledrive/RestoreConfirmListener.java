/*
 * Handles the restore confirmation by sending the chosen Drive file id and revision id back to the
 * caller as RESULT_OK, then closing the activity and the dialog.
 */
package com.seltavio.periodtracker.googledrive;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.util.GaTracker;

import java.util.HashMap;

class RestoreConfirmListener implements android.content.DialogInterface.OnClickListener {
    final GoogleDriveFileActivity activity;
    final int fileIndex;
    final int revisionIndex;

    RestoreConfirmListener(GoogleDriveFileActivity activity, int fileIndex, int revisionIndex) {
        this.activity = activity;
        this.fileIndex = fileIndex;
        this.revisionIndex = revisionIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("fileId", activity.files.get(fileIndex).getId());
        // Each revision is a HashMap whose "id" entry is the revision id; an index out of range
        // throws before any result is set.
        returnIntent.putExtra("revisionId", (String) ((HashMap) activity.files.get(fileIndex).getRevisions().get(revisionIndex)).get("id"));
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        // A failing dismiss is logged with code 0 and printed; the result has already been
        // returned.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "GoolgleDriveFileActivity", 0, e, "");
            e.printStackTrace();
        }
    }
}
