/*
 * Sends a tap on a file row to the hosting FileSelectActivity's delete confirmation, with the row
 * position and the adapter's path and type lists. The adapter's context must be that activity or
 * the cast fails.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.setting.FileSelectActivity;

class FileSelectClickListener implements View.OnClickListener {
    final FileListAdapter holder;
    final int position;

    FileSelectClickListener(FileListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((FileSelectActivity) holder.context).showDeleteConfirm(position, holder.filePaths, holder.fileTypes, holder);
    }
}
