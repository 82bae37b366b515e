/*
 * Runs when the snackbar's undo action is tapped: it writes pending state back through the owning
 * helper, runs the caller's callback, then dismisses the snackbar.
 */
package com.seltavio.periodtracker.database;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final PeriodUndoHelper owner;
    final Activity activity;
    final PeriodUndoHelper.UndoAction action;
    final Snackbar snackbar;

    UndoClickListener(PeriodUndoHelper u, Activity a, PeriodUndoHelper.UndoAction act, Snackbar s) {
        this.owner = u;
        this.activity = a;
        this.action = act;
        this.snackbar = s;
    }

    @Override
    public void onClick(View view) {
        // flushPending runs before onUndo, so the callback sees the database already written back.
        // A null action is allowed and simply skipped.
        this.owner.flushPending(this.activity);
        if (this.action != null) {
            this.action.onUndo();
        }
        this.snackbar.dismiss();
    }
}
