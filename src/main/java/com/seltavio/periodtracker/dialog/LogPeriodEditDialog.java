/*
 * Edits one entry of the adapter's period list by letting the user pick a new start day and a new
 * length. onCreate finds the views, then setupPicker builds a window of start days from the
 * entries next to this one, then bindListeners attaches the helper listeners. Those listeners
 * share state with this dialog through its package-private fields, chiefly periodStart,
 * periodLength, minDate, position and adapter. The picker listener moves periodStart, the up and
 * down listeners change periodLength, and the update listener ends in savePeriod. savePeriod
 * replaces the stored entry with one built from those values.
 */
package com.seltavio.periodtracker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.adapter.PeriodListData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.simonvt.numberpicker.NumberPicker;

public class LogPeriodEditDialog extends Dialog {
    /**
     * Entry being edited, taken from the adapter at position in setupPicker; savePeriod changes
     * its start and pregnancy date in place.
     */
    PeriodCompat period;
    /**
     * periodStart is the chosen start; the picker listener sets it to minDate plus the picker
     * index. minDate is the day shown at index 0 and stays 0 until setupPicker finds a lower
     * bound.
     */
    long periodStart, minDate = 0;
    private long maxDate = 0;
    /**
     * Length in days, counting the start day, so a stored day count of 4 shows as 5.
     */
    int periodLength;

    TextView valueText, unitText;

    private ImageButton closeButton;
    private Button upButton, downButton, removeButton, updateButton;
    NumberPicker datePicker;
    private String[] displayedValues;

    Context context;
    int position;
    PeriodListData adapter;

    DialogCallbacks.Callback callback;

    boolean canEdit = true;
    boolean removable = true;

    /**
     * lastClickTime lets setPeriodLength show a warning at most once per second.
     */
    private long selectedTime = 0, lastClickTime;
    private int selectedIndex = 0;
    /**
     * Start as loaded; the update listener compares periodStart with it to tell whether the start
     * was moved.
     */
    long originalStart = 0;


    /**
     * position indexes adapter.getPeriods(); removable picks whether the remove button deletes or
     * only cancels.
     */
    public LogPeriodEditDialog(Context context, PeriodListData adapter, int position, boolean removable) {
        super(context, R.style.dialog);
        this.context = context;
        this.position = position;
        this.adapter = adapter;
        this.removable = removable;

    }

    public void setCallback(DialogCallbacks.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_dialog_log_period_edit);
        // The order matters: setupPicker writes into the views that initViews finds, and the
        // listeners read values that setupPicker computes.
        initViews();
        setupPicker();
        bindListeners();
    }

    /**
     * Clears the host activity's dialogShowing flag on every dismiss path. context must be a BaseActivity or
     * the cast throws ClassCastException.
     */
    @Override
    public void dismiss() {
        ((BaseActivity) context).dialogShowing = false;
        super.dismiss();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        datePicker = (NumberPicker) findViewById(R.id.date_pick);
        valueText = (TextView) findViewById(R.id.data);
        unitText = (TextView) findViewById(R.id.data_unit);
        upButton = findViewById(R.id.data_up);
        downButton = findViewById(R.id.data_down);
        updateButton = findViewById(R.id.update);
        removeButton = findViewById(R.id.remove);
        closeButton = findViewById(R.id.close);
    }

    /**
     * Limits the start to the window minDate..maxDate, one picker entry per day, and selects the
     * saved start in it. Any exception, such as an index past the end of the list, is caught at
     * the end, reported, and closes the dialog.
     */
    private void setupPicker() {
        try {
            period = (PeriodCompat) adapter.getPeriods().get(position);


            // Keeps the loaded start so the update listener can detect a change.
            originalStart = periodStart = period.getStartMillis();

            periodStart = period.getStartMillis();
            periodLength = Math.abs(period.getPeriodDaysOrZero(true)) + 1;

            // A lower bound exists only when an entry follows this one in the list. That entry's
            // start plus its length plus 2 days gives minDate; for example, a start on day 10 with
            // length 5 gives day 17.
            if (position != adapter.getPeriods().size() - 1) {
                PeriodCompat previousPs = adapter.getPeriods().get(position + 1);
                int periodLen = Math.abs(previousPs.getPeriodDaysOrZero(true)) + 1;
                // A confirmed-pregnancy neighbour is skipped for the one after it, and that
                // entry's length has no extra day added.
                if (previousPs.isPregnancyConfirmed()) {
                    previousPs = adapter.getPeriods().get(position + 2);
                    periodLen = Math.abs(previousPs.getPeriodDaysOrZero(true));
                }
                // earliest selectable start keeps a gap after the previous period
                minDate = AppSettings.dateUtil.addDays(previousPs.getStartMillis(), periodLen + 2);
            }

            // The first entry and a confirmed-pregnancy entry at position 1 may start up to
            // tomorrow. Other entries must start at least 4 days before the entry preceding them
            // (position - 1), or position - 2 when this entry is a confirmed pregnancy.
            if (position != 0) {
                if (period.isPregnancyConfirmed()) {
                    if (position == 1) {
                        maxDate = AppSettings.dateUtil.addDays(AppSettings.dateUtil.getToday(), 1);
                    } else {
                        PeriodCompat nextPs = adapter.getPeriods().get(position - 2);
                        maxDate = AppSettings.dateUtil.addDays(nextPs.getStartMillis(), -4);
                    }
                } else {
                    PeriodCompat nextPs = adapter.getPeriods().get(position - 1);
                    maxDate = AppSettings.dateUtil.addDays(nextPs.getStartMillis(), -4);
                }
            } else {
                maxDate = AppSettings.dateUtil.addDays(AppSettings.dateUtil.getToday(), 1);
            }
            // Day-start form of the saved start, so it can equal one of the days built in the loop
            // below.
            selectedTime = AppSettings.dateUtil.startOfDay(period.getStartMillis());

            int daysOffset;
            // With a valid window, the picker gets one entry per day, ends included; for example,
            // day 17 to day 40 gives 24 entries.
            if (minDate != 0 && minDate <= maxDate) {
                daysOffset = AppSettings.dateUtil.daysBetween(minDate, maxDate) + 1;
            } else {
                // With no lower bound, or one past maxDate, the window falls back to 180 days
                // ending at maxDate. If the saved start lies at or before that, the window begins
                // 179 days before the saved start instead, so the saved start stays selectable.
                minDate = AppSettings.dateUtil.addDays(maxDate, -179);
                if (selectedTime <= minDate) {
                    minDate = AppSettings.dateUtil.addDays(selectedTime, -179);
                    daysOffset = AppSettings.dateUtil.daysBetween(minDate, maxDate) + 1;
                } else {
                    daysOffset = 180;
                }
            }

            displayedValues = new String[daysOffset];
            // If the saved start matches no day in the window, the last day (maxDate) is selected.
            selectedIndex = displayedValues.length - 1;
            for (int i = 0; i < daysOffset; i++) {
                long t = AppSettings.dateUtil.addDays(minDate, i);
                if (selectedTime == t) {
                    selectedIndex = i;
                }
                // Today's entry is labelled as today, and the entry before it is relabelled as
                // yesterday, replacing the date written for it one pass earlier.
                if (AppSettings.dateUtil.getToday() == t) {
                    displayedValues[i] = context.getString(R.string.today);
                    if (i > 0) {
                        displayedValues[i - 1] = context.getString(R.string.yesterday);
                    }
                } else {
                    displayedValues[i] = AppSettings.dateUtil.formatDate(context, AppSettings.dateUtil.addDays(minDate, i), context.getResources().getConfiguration().locale);
                }
            }
            datePicker.setDisplayedValues(displayedValues);
            datePicker.setMinValue(0);
            // Each picker index is a day offset from minDate, which the picker listener relies on;
            // wrapping is off so the list never jumps from the last day to the first.
            datePicker.setMaxValue(displayedValues.length - 1);
            datePicker.setWrapSelectorWheel(false);
            datePicker.setValue(selectedIndex);
            datePicker.setOnValueChangedListener(new ValueChangedListener(this));
            valueText.setText(String.valueOf(periodLength));
            // The length field accepts at most two characters.
            valueText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            unitText.setText(LanguageUtils.getDayUnit(periodLength, context));
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "LogPeriodEditDialog", 0, e, "");
            CrashLogger.getInstance().sendReportAsync(context, buildErrorReport(e), false);
            dismiss();
        }
    }

    /**
     * Caps periodLength at the days from periodStart to the given start, with 0 as the floor. For
     * example, a start on day 20 and a neighbour on day 26 cap a length of 8 to 6; a neighbour
     * before the start caps it to 0.
     */
    void refreshCount(long selectPreviousTime) {
        int maxLength = AppSettings.dateUtil.daysBetween(periodStart, selectPreviousTime);
        if (maxLength <= 0) {
            maxLength = 0;
        }
        if (periodLength >= maxLength) {
            periodLength = maxLength;
        }
        valueText.setText(String.valueOf(periodLength));
        unitText.setText(LanguageUtils.getDayUnit(periodLength, context));
    }

    /**
     * Collects the list size, the position, the start, every entry as JSON and then the stack
     * trace. If collecting fails midway, the text gathered so far is still returned.
     */
    private String buildErrorReport(Throwable e) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append("Adapter size:");
            buffer.append(adapter.getPeriods().size());
            buffer.append("\n");
            buffer.append("Position:");
            buffer.append(position);
            buffer.append("\n");
            buffer.append("Menses_start:");
            buffer.append(period.getStartMillis());
            buffer.append("\n");
            for (int i = 0; i < adapter.getPeriods().size(); i++) {
                buffer.append("Period ");
                buffer.append(i);
                buffer.append(":");
                buffer.append(adapter.getPeriods().get(i).toJsonString());
                buffer.append("\n");
            }

            buffer.append("\n\n");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            buffer.append(writer.getBuffer());
        } catch (Exception ee) {
            GaTracker.getInstance().logError(context, "LogPeriodEditDialog", 1, ee, "");
            ee.printStackTrace();
        }
        return buffer.toString();
    }

    private void bindListeners() {

        upButton.setOnClickListener(new PreviousClickListener(this));

        downButton.setOnClickListener(new DecrementClickListener(this));

        updateButton.setOnClickListener(new UpdateClickListener2(this));

        // Without removal, the remove button is relabelled as cancel and only closes the dialog.
        if (removable) {
            removeButton.setOnClickListener(new DeleteClickListener(this));
        } else {
            removeButton.setText(context.getString(R.string.cancel));
            removeButton.setOnClickListener(new DismissClickListener(this));
        }


        closeButton.setOnClickListener(new CancelDismissClickListener(this));

    }

    /**
     * length is the upper limit worked out by the up listener. At or above it, a tip with an error
     * code is shown instead of a change. Below it, the length grows by one day unless the new end
     * falls more than 7 days after now.
     */
    void setPeriodLength(int length) {
        if (periodLength >= length) {
            if (System.currentTimeMillis() - lastClickTime >= 1000) {
                lastClickTime = System.currentTimeMillis();
                AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
                builder.setTitle(context.getString(R.string.tip));
                com.dralavia.periodcalendar.config.ErrorCodes setting = com.dralavia.periodcalendar.config.ErrorCodes.getInstance();
                // For the first entry the tip offers a continue button. For any other entry this
                // dialog is closed first and the tip offers a re-enter button holding a reference
                // to it.
                if (position == 0) {
                    String message = context.getString(R.string.bleed_day_tip, periodLength + 1).replace("\n", "<br>");
                    message += "<br><br>" + context.getString(R.string.error_code) + " : <font color='red'>" + (setting.inputBase + setting.periodLengthCode) + "</font>";
                    builder.setMessage(Html.fromHtml(message));

                    builder.setPositiveButton(context.getString(R.string.continue_text), new IncrementCountClickListener(this, setting));
                    GaTracker.getInstance().sendEvent(context, "ErrorCode", "" + (setting.inputBase + setting.periodLengthCode), "" + length, null);
                    TrackLogger.getInstance().logErrorCode(context, (setting.inputBase + setting.periodLengthCode) + " set period length " + length);

                    builder.setNegativeButton(context.getString(R.string.cancel), null);

                } else {
                    String message = context.getString(R.string.period_input_end_date_too_long).replace("\n", "<br>");
                    message += "<br><br>" + context.getString(R.string.error_code) + " : <font color='red'>" + (setting.inputBase + setting.periodLengthCode) + "</font>";
                    builder.setMessage(Html.fromHtml(message));
                    dismiss();
                    GaTracker.getInstance().sendEvent(context, "ErrorCode", "" + (setting.inputBase + setting.periodLengthCode), "" + length, null);
                    TrackLogger.getInstance().logErrorCode(context, (setting.inputBase + setting.periodLengthCode) + " set period length " + length);
                    builder.setNegativeButton(context.getString(R.string.re_enter), new ReenterDialogClickListener(this, setting));
                }
                builder.create().show();

            }
        } else {
            // With inclusive counting, the start plus the old length is the day the period would
            // end after one more day; for example, start day 0 and length 5 give day 5.
            long endTime = AppSettings.dateUtil.addDays(periodStart, periodLength);
            // too far from today: warn instead of extending the period
            if (AppSettings.dateUtil.daysBetween(System.currentTimeMillis(), endTime) > 7) {
                if (System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    AheadDialog aheadDialog = new AheadDialog();
                    com.dralavia.periodcalendar.config.AppSettings setting = com.dralavia.periodcalendar.config.AppSettings.getInstance();
                    aheadDialog.showAheadWarning(context, System.currentTimeMillis(), endTime, setting.errorCodeLimit + setting.errorCodeBase);
                }
            } else {
                periodLength++;
                valueText.setText(String.valueOf(periodLength));
                unitText.setText(LanguageUtils.getDayUnit(periodLength, context));
            }
        }
    }

    /**
     * Captures the old start and end for the log, deletes the stored entry and inserts it again
     * with the new start and a cleared pregnancy date. On success the end becomes start + length -
     * 1; for example, start day 10 and length 5 end on day 14.
     */
    final void savePeriod() {
        long start = period.getStartMillis();
        long end = AppSettings.dateUtil.addDays(start, Math.abs(period.getPeriodDaysOrZero(true)));
        AppSettings.dateUtil.deletePeriod(context, AppSettings.noteDb, period);
        period.setStartMillis(periodStart);
        period.setPregnancyDate(0);
        AppState.getInstance().source = "Log-Edit";
        if (AppSettings.dateUtil.insertPeriod(context, AppSettings.noteDb, period)) {
            long endTime = AppSettings.dateUtil.addDays(periodStart, periodLength - 1);
            AppSettings.dateUtil.updatePeriodEnd(context, AppSettings.noteDb, endTime);

            TrackLogger.getInstance().logUpdatePeriod(context, start, end, periodStart, endTime);
        } else {
            // The old period is put back, so a failed insert loses nothing.
            period.setStartMillis(start);
            AppSettings.dateUtil.insertPeriod(context, AppSettings.noteDb, period);
        }
        // The callback runs whether or not the insert succeeded, and only if setCallback was
        // called.
        if (callback != null) {
            callback.onAction();
        }
    }
}
