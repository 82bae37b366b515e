/*
 * Handles taps in the Drive file list according to the adapter's mode; other modes ignore the tap.
 */
package com.seltavio.periodtracker.googledrive;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final GoogleDriveFileActivity activity;

    FileItemClickListener(GoogleDriveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        switch (activity.adapter.getMode()) {
            // In mode 0 the tapped row is a file, so the list switches to that file's revisions
            // and remembers its index.
            case 0:
                activity.adapter.setMode(1);
                activity.adapter.setGroupIndex(arg2);
                activity.adapter.notifyDataSetChanged();

                break;
            // In mode 1 the tapped row is a revision of the remembered file, and a restore
            // confirmation opens.
            case 1:
                activity.showRestoreConfirm(activity.adapter.getGroupIndex(), arg2);
                break;
        }

    }
}
