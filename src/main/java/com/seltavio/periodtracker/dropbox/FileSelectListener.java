/*
 * A dialog confirm handler that returns the chosen backup's path and rev as extras with RESULT_OK
 * and closes the file list. position must be a valid index into fileEntries, whose elements are
 * cast to DropboxAPI.Entry.
 */
package com.seltavio.periodtracker.dropbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dropbox.client2.DropboxAPI;
import com.seltavio.periodtracker.util.GaTracker;

class FileSelectListener implements DialogInterface.OnClickListener {
    final DropboxFileActivity activity;
    final int position;
    FileSelectListener(DropboxFileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("path", ((DropboxAPI.Entry) activity.fileEntries.get(position)).path);
        intent.putExtra("rev", ((DropboxAPI.Entry) activity.fileEntries.get(position)).rev);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // dismiss runs after finish, and any exception it throws is logged with code 0 instead of
        // propagating.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "DropBoxFileActivity", 0, e, "");
            e.printStackTrace();
        }
    }
}
