/*
 * Clears the activity's dialogShowing flag whenever the pregnancy edit window is dismissed,
 * including by back or outside touch; the owner's context must be a BaseActivity.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class PregnancyEditDismissListener implements DialogInterface.OnDismissListener {
    final PregnancyEditDialog owner;

    PregnancyEditDismissListener(PregnancyEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BaseActivity) owner.context).dialogShowing = false;
    }
}
