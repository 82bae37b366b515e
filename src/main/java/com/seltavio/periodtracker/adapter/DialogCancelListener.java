/*
 * When its dialog is cancelled, clears resumeHandled on the adapter's context, cast to
 * BaseActivity. The guarded row listeners will then accept a tap again.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CustomizeSympListAdapter adapter;

    DialogCancelListener(CustomizeSympListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        ((BaseActivity) adapter.context).resumeHandled = false;
    }
}
