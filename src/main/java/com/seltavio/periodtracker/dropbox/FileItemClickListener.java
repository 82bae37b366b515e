/*
 * Forwards a tap on a list row to DropboxFileActivity.confirmRestore with the row position; the
 * view and id arguments are ignored.
 */
package com.seltavio.periodtracker.dropbox;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final DropboxFileActivity activity;
    FileItemClickListener(DropboxFileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.confirmRestore(position);
    }
}
