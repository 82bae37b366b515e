/*
 * Edits the end date of a pregnancy in the period list, with a date picker preset from the entry
 * at position and bounded by neighbouring entries. show builds the inner alert window on first
 * call; the listeners read and change this object's package fields directly. Saving checks the
 * picked date against nextStart and maxDate and may open an early or late error dialog whose
 * re-enter button opens one fresh copy of this dialog. The context must be a BaseActivity, since
 * dismiss, the dismiss listener and the error messages cast it.
 */
package com.seltavio.periodtracker.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.adapter.PeriodListData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.tiexin.smallyl.R;

import java.util.Calendar;

public class PregnancyEditDialog extends AppAlertDialog {
    /**
     * Set by showEditDialog; the save listener calls requestFocus on it before reading the date.
     */
    DatePicker datePicker;
    int year;
    /**
     * Zero-based month, as Calendar.MONTH gives it; with year and day it forms the chosen end
     * date.
     */
    int value;
    int day;
    /**
     * Start of the entry at position + 1; a picked date before it is rejected as too early. Zero
     * until showEditDialog runs.
     */
    long nextStart = 0;
    /**
     * Latest allowed end date: 349 days after nextStart, lowered to the start at position - 1 when
     * that is earlier. Zero disables the late check.
     */
    long maxDate = 0;
    /**
     * Cleared by the first re-enter click, so later re-enter clicks tied to this instance open no
     * further copies.
     */
    boolean canReopen = true;//只重开一次
    Context context;
    /**
     * Optional callback run after a successful save or pregnancy delete; null skips it.
     */
    DialogCallbacks.Callback listener;
    /**
     * Holds the entry at position after showEditDialog, then the entry at position + 1 once a save
     * or delete runs.
     */
    PeriodCompat period;
    /**
     * Index into adapter.getPeriods(); an entry at position + 1 must exist, and position - 1 is
     * read whenever position is not 0.
     */
    int position;
    PeriodListData adapter;
    /**
     * The window actually shown; null until the first show call builds it.
     */
    private AlertDialog dialog;

    /**
     * Leaves adapter null, so only the public constructor yields a dialog that show can build.
     */
    protected PregnancyEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PregnancyEditDialog(Context context, PeriodListData adapter, int position) {
        this(context);
        this.context = context;
        this.position = position;
        this.adapter = adapter;
    }

    /**
     * Inflates the layout, presets the picker, computes nextStart and maxDate, and wires the save,
     * delete and dismiss listeners.
     */
    @SuppressLint("NewApi")
    public void showEditDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.npc_dialog_log_pregnancy_edit, null);

        datePicker = (DatePicker) v.findViewById(R.id.date_pick);
        // setSaveFromParentEnabled exists only above API 10; turning it off keeps restored view
        // state from overwriting the preset date.
        if (Build.VERSION.SDK_INT > 10) {
            datePicker.setSaveFromParentEnabled(false);
        }
        period = adapter.getPeriods().get(position);
        Calendar c = Calendar.getInstance();
        // Presets the last day of the entry: a length of 5 lands 4 days after its start.
        c.setTimeInMillis(AppSettings.DateUtil.addDays(period.getStartDate(), period.getPeriodLength() - 1));
        year = c.get(Calendar.YEAR);
        value = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        nextStart = adapter.getPeriods().get(position + 1).getStartDate();
        // Example: if the start at position - 1 is 200 days after nextStart, maxDate becomes that
        // start instead of the 349-day mark.
        maxDate = AppSettings.DateUtil.addDays(adapter.getPeriods().get(position + 1).getStartDate(), 349);
        if (position != 0) {
            long endMax = adapter.getPeriods().get(position - 1).getStartDate();
            if (maxDate > endMax) {
                maxDate = endMax;
            }
        }

        datePicker.init(year, value, day, new DatePickerChangeListener(this));

        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
        dialog = builder.create();
        dialog.setView(v);

        // The negative slot carries Delete, which opens a confirmation rather than deleting.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.save), new PregnancySaveClickListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.delete), new DeletePregnancyClickListener(this));
        // Dismissal by any route clears the activity's dialogShowing flag.
        dialog.setOnDismissListener(new PregnancyEditDismissListener(this));
    }

    @Override
    public void dismiss() {
        ((BaseActivity) this.context).dialogShowing = false;
        super.dismiss();
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else {
            this.showEditDialog();
            dialog.show();
        }
    }

    /**
     * Only the positive Delete button acts, through PregnancyDeleteConfirmListener; Cancel has no
     * listener.
     */
    final void showDeleteConfirm() {
        AppAlertDialog.AppAlertDialogBuilder pe = new AppAlertDialog.AppAlertDialogBuilder(context);
        pe.setTitle(R.string.tip);
        pe.setMessage(R.string.delete_pregnancy_tip);
        pe.setPositiveButton(R.string.delete, new PregnancyDeleteConfirmListener(this));
        pe.setNegativeButton(R.string.cancel, null);
        pe.create().show();
    }

    /**
     * Shows the error for an end date before the start at position + 1, naming both dates in red,
     * and reports inputBase + pregnancyEndEarlyCode to analytics and the track log. Exceptions are
     * only printed.
     */
    final void showEarlyEndError(long date) {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
            builder.setTitle(R.string.tip);

            String inputDateStr = AppSettings.DateUtil.formatLocalizedDate(context, date, ((BaseActivity) context).locale);
            String previousDateStr = AppSettings.DateUtil.formatLocalizedDate(context, adapter
                    .getPeriods().get(position + 1).getStartDate(), ((BaseActivity) context).locale);
            // The format takes the earlier start first and the picked date second; newlines become
            // <br> for Html.fromHtml.
            String message = String.format(context.getString(R.string.pregnant_end_input_date_early), "<font color=\"red\">" + previousDateStr
                    + "</font>", "<font color=\"red\">" + inputDateStr + "</font>").replace("\n", "<br>");
            ErrorCodes codes = ErrorCodes.getInstance();
            message += "<br><br>" + context.getString(R.string.error_code) + " : <font " +
                    "color='red'>" + (codes.inputBase + codes.pregnancyEndEarlyCode) + "</font>";

            builder.setMessage(Html.fromHtml(message));
            builder.setPositiveButton(R.string.re_enter, new ReenterEndPregnancyListener(this, codes));
            builder.setNegativeButton(R.string.cancel, new CancelEndPregnancyListener(this, codes));
            builder.create().show();
            GaTracker.getInstance().sendEvent(context, "ErrorCode", (codes.inputBase + codes.pregnancyEndEarlyCode) + "", AppSettings.DateUtil.formatDate(date) +
                    "/" + AppSettings.DateUtil.formatDate(adapter.getPeriods().get(position +
                    1).getStartDate()), null);
            TrackLogger.getInstance().logErrorCode(context, (codes.inputBase + codes.pregnancyEndEarlyCode) +
                    " end pregnancy at " + AppSettings.DateUtil.formatDate(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error for an end date past maxDate, choosing one of two messages and codes, and
     * hands the chosen code to both buttons. Exceptions are only printed.
     */
    final void showLateEndError(long date) {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
            builder.setTitle(R.string.tip);
            ErrorCodes codes = ErrorCodes.getInstance();
            int eValue = 0;
            // Repeats the maxDate cap test: when 349 days after the next start reaches the start
            // at position - 1, that start was the limit and the late message names it; otherwise
            // the 349-day span was the limit and the too-long message is used.
            if (position != 0 && AppSettings.DateUtil.addDays(adapter
                    .getPeriods().get(position + 1).getStartDate(), 349) >= adapter
                    .getPeriods().get(position - 1).getStartDate()) {
                // inputDateStr holds the start at position - 1 and previousDateStr the picked
                // date, in the order the format takes them.
                String inputDateStr = AppSettings.DateUtil.formatLocalizedDate(context, adapter
                        .getPeriods().get(position - 1).getStartDate(), ((BaseActivity) context).locale);
                String previousDateStr = AppSettings.DateUtil.formatLocalizedDate(context, date, ((BaseActivity)
                        context).locale);
                String message = String.format(context.getString(R.string
                        .pregnant_end_input_date_late), "<font color=\"red\">" + inputDateStr
                        + "</font>", "<font color=\"red\">" + previousDateStr + "</font>").replace("\n", "<br>");
                message += "<br><br>" + context.getString(R.string.error_code) + " : " +
                        "<font color='red'>" + (codes.inputBase + codes.pregnancyEndLateCode) + "</font>";
                builder.setMessage(Html.fromHtml(message));
                eValue = (codes.inputBase + codes.pregnancyEndLateCode);
                GaTracker.getInstance().sendEvent(context, "ErrorCode", (codes.inputBase +
                                codes.pregnancyEndLateCode) + "", AppSettings.DateUtil.formatDate(adapter
                                .getPeriods().get(position - 1).getStartDate()) + "/" +
                        AppSettings.DateUtil.formatDate(date),
                        null);
                TrackLogger.getInstance().logErrorCode(context, (codes.inputBase + codes.pregnancyEndLateCode) +
                        " end pregnancy at " + AppSettings.DateUtil.formatDate(date));
            } else {
                String message = context.getString(R.string.pregnancy_end_input_date_too_long);
                message += "<br><br>" + context.getString(R.string.error_code) + " : <font " +
                        "color='red'>" + (codes.inputBase + codes.pregnancyEndTooLongCode) + "</font>";
                builder.setMessage(Html.fromHtml(message));
                eValue = (codes.inputBase + codes.pregnancyEndTooLongCode);
                GaTracker.getInstance().sendEvent(context, "ErrorCode", (codes.inputBase + codes.pregnancyEndTooLongCode) + "", "", null);
                TrackLogger.getInstance().logErrorCode(context, (codes.inputBase + codes.pregnancyEndTooLongCode) +
                        " end pregnancy at " + AppSettings.DateUtil.formatDate(date));
            }

            // Both buttons get the code chosen above, so their analytics events match the shown
            // message.
            builder.setPositiveButton(R.string.re_enter, new ReenterLateListener(this, eValue));
            builder.setNegativeButton(R.string.cancel, new CancelLateListener(this, eValue));
            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listeners read this at click time, so it must be set before a save or delete is clicked.
     */
    public void setListener(DialogCallbacks.Callback listener) {
        this.listener = listener;
    }
}
