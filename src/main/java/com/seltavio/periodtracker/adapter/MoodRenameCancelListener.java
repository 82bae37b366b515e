/*
 * When the rename dialog is cancelled, clears the dialogShowing flag on the adapter's context,
 * which must be a BaseActivity, so the flag no longer marks a dialog as open.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class MoodRenameCancelListener implements DialogInterface.OnCancelListener {
    final MoodAdapter adapter;

    MoodRenameCancelListener(MoodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((BaseActivity) adapter.context).dialogShowing = false;
    }
}
