/*
 * Keeps copies of the period and note state from the last edit so that an undo snackbar can write
 * it back. Callers store state through the setters and then call showUndoSnackbar. Its action
 * button fires an UndoClickListener, which runs flushPending and then the caller's UndoAction.
 * Each commit step writes through AppSettings.dbManager for AppSettings.currentUserId and clears
 * the state it used, so pending state is written only once.
 */
package com.seltavio.periodtracker.database;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

public class PeriodUndoHelper {

    /**
     * A value of -1 means no note is pending for either id. flushPending skips an id equal to -1
     * and sets it back to -1 after use.
     */
    private long deletedNoteId = -1L;
    private long changedNoteId = -1L;
    private PeriodCompat lastChangedPeriod;
    private PeriodCompat lastDeletedPeriod;
    private PeriodCompat periodToRestore;

    public PeriodUndoHelper() {
    }

    public void setDeletedPeriod(PeriodCompat period) {
        // The field is given a new PeriodCompat built from period, not the caller's reference.
        this.lastDeletedPeriod = new PeriodCompat(period);
    }

    public void setDeletedNoteId(long id) {
        this.deletedNoteId = id;
    }

    public void setChangedPeriod(PeriodCompat period) {
        this.lastChangedPeriod = new PeriodCompat(period);
    }

    private void commitDeletedPeriod(Context context) {
        if (this.lastDeletedPeriod != null) {
            AppSettings.dbManager.deletePeriod(context, AppSettings.currentUserId, this.lastDeletedPeriod);
            this.lastDeletedPeriod = null;
        }
    }

    private void commitRestoredPeriod(Context context) {
        if (this.periodToRestore != null) {
            AppSettings.dbManager.updatePeriod(context, this.periodToRestore);
            this.periodToRestore = null;
        }
    }

    private void commitChangedPeriod(Context context) {
        if (this.lastChangedPeriod != null) {
            // lastClone is built before replacePeriod runs, and lastClone, not lastChangedPeriod,
            // is the object handed to updatePeriod.
            PeriodCompat lastClone = new PeriodCompat(this.lastChangedPeriod);
            AppSettings.dbManager.replacePeriod(context, AppSettings.currentUserId, this.lastChangedPeriod);
            AppSettings.dbManager.updatePeriod(context, lastClone);
            // The cached AppSettings.periods is set to null, and then refreshPeriods is called,
            // only after both database writes.
            AppSettings.periods = null;
            AppSettings.refreshPeriods(context);
            this.lastChangedPeriod = null;
        }
    }

    // Writes the saved state back to the database when the user taps undo.
    final void flushPending(Context context) {
        // Order: the period just added (set through setDeletedPeriod) is removed first, then the
        // restored one is written, then the changed one. Each step nulls its field, so a repeated call writes nothing twice.
        commitDeletedPeriod(context);
        commitRestoredPeriod(context);
        commitChangedPeriod(context);
        // Each note id is reset to -1 after use, so a second flush with no new setter calls
        // touches no note.
        if (this.deletedNoteId != -1L) {
            AppSettings.dbManager.restoreNote(context, AppSettings.currentUserId, this.deletedNoteId);
            this.deletedNoteId = -1L;
        }
        if (this.changedNoteId != -1L) {
            AppSettings.dbManager.revertNote(context, AppSettings.currentUserId, this.changedNoteId);
            this.changedNoteId = -1L;
        }
        // The undo is logged even when nothing was pending.
        TrackLogger.getInstance().logUndo(context);
    }

    /**
     * Builds, styles and shows a long snackbar on the view viewRes with an uppercase undo action.
     * Returns the shown snackbar, or null if any step throws.
     */
    public Snackbar showUndoSnackbar(Activity activity, int viewRes, int messageRes, UndoAction action) {
        Snackbar snackbar = null;
        try {
            snackbar = Snackbar.make(activity.findViewById(viewRes), messageRes, Snackbar.LENGTH_LONG);
            // The listener is given the snackbar so it can dismiss it after the undo runs.
            snackbar.setAction(activity.getString(R.string.undo).toUpperCase(), new UndoClickListener(this, activity, action, snackbar));
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.snack_bar_action_text_color));
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setSingleLine();
            View view = snackbar.getView();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The multiply happens before the cast: density 2.625 gives 26 px.
            int density = (int) (metrics.density * 10);
            // For a BaseActivity with a visible bottomLayout, that layout's height is added to the
            // bottom margin so the snackbar sits above it. For example, height 150 px and density
            // 2 give margins 20, 20, 20 and 170.
            if (activity instanceof BaseActivity) {
                BaseActivity base = (BaseActivity) activity;
                LinearLayout bottomLayout = base.bottomLayout;
                if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
                    params.setMargins(density, density, density, bottomLayout.getLayoutParams().height + density);
                } else {
                    params.setMargins(density, density, density, density);
                }
            } else {
                params.setMargins(density, density, density, density);
            }
            view.setLayoutParams(params);
            snackbar.show();
        } catch (Exception e) {
            // Any failure is printed and turned into a null return, so callers must check for null
            // before using the snackbar.
            e.printStackTrace();
            snackbar = null;
        }
        return snackbar;
    }

    /**
     * Callback run after flushPending's database writes when undo is tapped.
     */
    public static interface UndoAction {
        void onUndo();
    }
}
