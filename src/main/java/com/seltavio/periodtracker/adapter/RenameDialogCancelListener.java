/*
 * Clears the activity's dialogShowing flag when the rename dialog is cancelled, for example with
 * the back key. The adapter's context must be a BaseActivity, or the cast fails.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class RenameDialogCancelListener implements DialogInterface.OnCancelListener {
    final RecentMoodAdapter adapter;

    RenameDialogCancelListener(RecentMoodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ((BaseActivity) adapter.context).dialogShowing = false;
    }
}
