/*
 * Shows a date picker for period and pregnancy dates, checks the chosen date against a lower and
 * an upper bound, and explains a rejected date in a second dialog that carries an error code.
 * Callers construct it, call setTexts and any other setters, then call show. show builds the
 * dialog once through buildDialog and reuses it, guarded by the hosting BaseActivity's
 * dialogShowing flag. DateChangedListener edits year, month and day as the wheels move;
 * DatePickerPositiveListener reads them on confirm and calls showEarlyError, showLateError or the
 * DateSetListener.
 */
package com.seltavio.periodtracker.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class PeriodDatePickerDialog extends AppAlertDialog {
    Context context;
    private Locale locale;
    /**
     * Current selection, with the month zero-based as in Calendar; DateChangedListener keeps these
     * in step with the picker.
     */
    int year;
    int month;
    int day;
    /**
     * Bounds in milliseconds; upperBound 0 means no upper limit, while lowerBound is always
     * compared.
     */
    long lowerBound;
    long upperBound;

    /**
     * Select the message and offset used by showEarlyError (1, 3, 4) and showLateError (6, 7, 8);
     * other values leave the message empty.
     */
    int earlyErrorType;
    int lateErrorType;

    /**
     * When false, DateChangedListener keeps the picker from moving past the current time plus one
     * day.
     */
    boolean allowFuture;

    /**
     * setTexts must run before buildDialog, which calls title.equals and uses both button texts.
     */
    String title, positiveText, negativeText;

    DatePicker datePicker;

    int initialYear, initialMonth, initialDay;
    private long minDate;

    DateSetListener dateSetListener;

    DialogInterface.OnClickListener negativeListener;

    /**
     * Base error code; each error dialog adds a type-specific offset from ErrorCodeConfig to it.
     */
    int errorCode;

    /**
     * Called with the picker's own year, month and day once the date passes both bounds.
     */
    public interface DateSetListener {

        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    private TextView daysLabel;

    private AlertDialog dialog;

    private TextView weekLabel;

    /**
     * Used by the public constructor; reads the locale that updateDaysLabel uses for formatting
     * and for its English or Chinese check.
     */
    protected PeriodDatePickerDialog(Context context) {
        super(context);
        this.context = context;
        locale = this.context.getResources().getConfiguration().locale;
    }

    public PeriodDatePickerDialog(Context context,
                                  DateSetListener listener, int dateYear, int dateMonth,
                                  int dateDay, long lowerBound, long upperBound, int errorCode) {
        this(context);
        dateSetListener = listener;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Each out-of-range part falls back to today's value on its own: year 1850, month 5, day
        // 10 becomes this year, month 5, day 10. The day is checked only against 1 to 31, not
        // against the month's length.
        if (dateYear < 1900 || dateYear > 2100) {
            dateYear = cal.get(Calendar.YEAR);
        }
        if (dateMonth < 0 || dateMonth > 11) {
            dateMonth = cal.get(Calendar.MONTH);
        }
        if (dateDay < 1 || dateDay > 31) {
            dateDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        year = dateYear;
        month = dateMonth;
        day = dateDay;
        initialYear = year;
        initialMonth = month;
        initialDay = day;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.errorCode = errorCode;
    }

    public void setEarlyErrorType(int type) {
        earlyErrorType = type;
    }

    public void setLateErrorType(int type) {
        lateErrorType = type;
    }

    public void setTexts(String title, String positiveText, String negativeText) {
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Applied in buildDialog only when greater than 0.
     */
    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setAllowFuture(boolean allowFuture) {
        this.allowFuture = allowFuture;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Inflates the layout and wires the picker, labels, buttons and dismiss listener into a new
     * dialog without showing it. Fields set after this call are not picked up, because show reuses
     * the built dialog.
     */
    @SuppressLint("NewApi")
    public void buildDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.npc_date_picker,
                null);

        datePicker = (DatePicker) v.findViewById(R.id.date_pick);

        if (Build.VERSION.SDK_INT > 10) {
            // Stops the picker from restoring state saved through its parent, so the values passed
            // to init below stay in place.
            datePicker.setSaveFromParentEnabled(false);
        }

        daysLabel = (TextView) v.findViewById(R.id.days);
        weekLabel = (TextView) v.findViewById(R.id.week);

        // Future cut-off for DateChangedListener: the current time plus one day.
        long startTime = AppSettings.dateUtil.addDays(
                System.currentTimeMillis(), 1);

        // A rejected minimum date is printed and ignored, leaving the picker without a minimum.
        try {
            if (minDate > 0) {
                datePicker.setMinDate(minDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(year, month, day, new DateChangedListener(this, startTime));

        // The days label starts visible for the period start title; updateDaysLabel below sets its
        // visibility in every case anyway.
        if (title.equals(context.getString(R.string.period_start_date))) {
            daysLabel.setVisibility(View.VISIBLE);
        }
        updateDaysLabel();

        dialog = new AppAlertDialogBuilder(context).create();
        dialog.setTitle(title);
        dialog.setView(v);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                new DatePickerPositiveListener(this));

        // Without a caller-supplied listener, the negative button uses DismissOnClickListener.
        if (negativeListener == null) {
            negativeListener = new DismissOnClickListener(this);
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        dialog.setOnDismissListener(new ClearShowingOnDismissListener(this));
    }

    /**
     * Describes the selected date relative to today in the two labels, so it needs the labels from
     * buildDialog. daysBetween is positive for past dates here, since 1 is shown as yesterday. A
     * date three days back gives the days-ago text with 3, followed by the formatted date.
     */
    final void updateDaysLabel() {
        long date = AppSettings.dateUtil.toMillis(year, month, day);
        int days = AppSettings.dateUtil.daysBetween(date,
                System.currentTimeMillis());
        StringBuffer d = new StringBuffer();
        StringBuffer l = new StringBuffer();
        // Both texts are built from the absolute count, and only one of them is used below.
        String daysText = LanguageUtils.getDayUnit(Math.abs(days), context)
                .toLowerCase();
        d.append(context.getResources().getString(R.string.days_ago,
                Math.abs(days), daysText));
        l.append(context.getResources().getString(R.string.days_later,
                Math.abs(days), daysText));

        if (days == 0) {
            daysLabel.setVisibility(View.VISIBLE);
            daysLabel.setText(context.getString(R.string.today) + ", "
                    + AppSettings.dateUtil.formatDate(context, date, locale));
            weekLabel.setVisibility(View.GONE);
        } else if (days == 1) {
            daysLabel.setVisibility(View.VISIBLE);
            daysLabel.setText(context.getString(R.string.yesterday) + ", "
                    + AppSettings.dateUtil.formatDate(context, date, locale));
            weekLabel.setVisibility(View.GONE);
        } else if (days < 0) {
            // Future dates get the days-later text only in English and Chinese; other languages
            // hide the days label and show just the formatted date in the week label.
            if ((locale.getLanguage().toLowerCase().equals("en") || (locale
                    .getLanguage().toLowerCase().equals("zh")))) {
                daysLabel.setText(l
                        + ", "
                        + AppSettings.dateUtil.formatDate(context, date, locale));
                daysLabel.setVisibility(View.VISIBLE);
                weekLabel.setVisibility(View.GONE);
            } else {
                daysLabel.setVisibility(View.GONE);
                weekLabel.setVisibility(View.VISIBLE);
                weekLabel.setText(AppSettings.dateUtil.formatDate(context,
                        date, locale));
            }
        } else {
            daysLabel.setVisibility(View.VISIBLE);
            daysLabel.setText(d + ", "
                    + AppSettings.dateUtil.formatDate(context, date, locale));
            weekLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog on the first call and reuses it after that, so the picker keeps its last
     * position. Nothing happens while dialogShowing is set. On any exception the flag is cleared,
     * when the context is a BaseActivity, and the error is logged.
     */
    @Override
    public void show() {
        try {
            if (!((BaseActivity) context).dialogShowing) {
                ((BaseActivity) context).dialogShowing = true;
                if (dialog != null) {
                    dialog.show();
                } else {
                    buildDialog();
                    dialog.show();
                }
            }
        } catch (Exception e) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dialogShowing = false;
            }
            GaTracker.getInstance().logError(context, "PCDatePickerDialog", 1, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Explains a date before lowerBound. Each type fills the message with a reference date and the
     * rejected date, both in red, and aboutInfo becomes errorCode plus that type's offset. Needs
     * at least one period, since both the message and the event read the first one.
     */
    final void showEarlyError(long date, int aboutInfo) {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(
                    context);
            builder.setTitle(R.string.tip);

            String format = "";
            String referenceDate = "";
            com.dralavia.periodcalendar.config.ErrorCodeConfig as = com.dralavia.periodcalendar.config.ErrorCodeConfig
                    .getInstance();
            switch (earlyErrorType) {
                case 1:
                    format = context.getString(R.string.period_input_end_date_early);
                    referenceDate = AppSettings.dateUtil.formatYmd(context,
                            AppSettings.periods.get(0).getLastPeriodStart(),
                            locale);
                    aboutInfo += as.endDateOffset;
                    break;
                // The reference date is the last period start plus the first period's pregnancy
                // date value, taken as a number of days.
                case 3:
                    format = context.getString(R.string.pregnancy_end_input_date_early);
                    referenceDate = AppSettings.dateUtil
                            .formatYmd(
                                    context,
                                    AppSettings.dateUtil
                                            .addDays(
                                                    AppSettings.periods.get(0)
                                                            .getLastPeriodStart(),
                                                    AppSettings.periods
                                                            .get(0)
                                                            .getPregnancyDate()),
                                    locale);
                    aboutInfo = aboutInfo + as.pregnancyEndOffset;
                    break;
                case 4:
                    format = context.getString(R.string.pregnant_end_input_date_early);
                    referenceDate = AppSettings.dateUtil.formatYmd(context,
                            AppSettings.periods.get(0).getLastPeriodStart(),
                            locale);
                    aboutInfo += as.pregnantEndOffset;
                    break;
                // Unknown types keep an empty format, so the message is only the error code line.
                default:
                    break;

            }
            String errorDate = AppSettings.dateUtil.formatYmd(context, date, locale);

            // The reference date fills the first placeholder and the rejected date the second.
            format = String.format(format,
                    "<font color=\"red\">" + referenceDate + "</font>",
                    "<font color=\"red\">" + errorDate + "</font>");
            // Html.fromHtml ignores plain newlines, so they become br tags.
            format = format.replace("\n", "<br>");
            format += "<br><br>"
                    + context.getString(R.string.error_code)
                    + " : "
                    + "<font color='red'>"
                    + aboutInfo
                    + "</font>";
            builder.setMessage(Html.fromHtml(format));

            // Both buttons receive the final code.
            builder.setPositiveButton(R.string.re_enter,
                    new ErrorRetryListener(this, aboutInfo));
            builder.setNegativeButton(R.string.cancel,
                    new ErrorCancelListener(this, aboutInfo));
            builder.create().show();
            // The analytics label is the last period start and the rejected date, separated by a
            // slash.
            GaTracker.getInstance().sendEvent(
                    context,
                    "ErrorCode",
                    aboutInfo + "",
                    AppSettings.dateUtil
                            .formatDateShort(AppSettings.periods.get(0)
                                    .getLastPeriodStart())
                            + "/"
                            + AppSettings.dateUtil.formatDateShort(date), null);
            TrackLogger.getInstance().writeEntry(context, aboutInfo + "");
        } catch (WindowManager.BadTokenException e) {
            // Only a window token failure is caught, such as one raised when the activity has
            // gone; it is logged under code 2.
            GaTracker.getInstance().logError(context, "PCDatePickerDialog", 2,
                    e, "");
            e.printStackTrace();
        }
    }

    /**
     * Explains a date after upperBound in the same way as showEarlyError, but with its own types
     * and listener classes; date1 holds the reference date for the analytics label.
     */
    final void showLateError(long date, int aboutInfo) {
        try {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(
                    context);
            builder.setTitle(R.string.tip);

            String errorDate = AppSettings.dateUtil.formatYmd(context, date,
                    locale);
            String format = "";
            String date1 = "";
            com.dralavia.periodcalendar.config.ErrorCodeConfig as = com.dralavia.periodcalendar.config.ErrorCodeConfig
                    .getInstance();
            switch (lateErrorType) {
                // The reference is the last period start plus the first period's pregnancy length
                // in days; here newlines are converted before formatting.
                case 6: {
                    format = context.getString(R.string.pregnancy_start_input_date_late)
                            .replace("\n", "<br>");
                    String referenceDate = AppSettings.dateUtil
                            .formatYmd(
                                    context,
                                    AppSettings.dateUtil
                                            .addDays(
                                                    AppSettings.periods.get(0)
                                                            .getLastPeriodStart(),
                                                    AppSettings.periods
                                                            .get(0)
                                                            .getPregnancyLength()),
                                    locale);
                    date1 = AppSettings.dateUtil
                            .formatDateShort(AppSettings.dateUtil
                                    .addDays(AppSettings.periods.get(0)
                                            .getLastPeriodStart(), AppSettings.periods
                                            .get(0)
                                            .getPregnancyLength()));
                    format = String.format(format,
                            "<font color=\"red\">" + referenceDate + "</font>",
                            "<font color=\"red\">" + errorDate + "</font>");
                    aboutInfo += as.pregnancyStartOffset;
                    break;
                }
                // String.format with no arguments still processes format escapes such as %% in the
                // text.
                case 7:
                    format = context.getString(R.string.ahead_dialog_tip);
                    date1 = AppSettings.dateUtil
                            .formatDateShort(System.currentTimeMillis());
                    format = String.format(format);
                    aboutInfo += as.aheadOffset;
                    break;
                // There is no reference date, so the analytics label starts with the slash.
                case 8:
                    format = context.getString(R.string.pregnancy_end_input_date_too_long);
                    aboutInfo += as.pregnancyTooLongOffset;
                    break;
                default:
                    break;

            }

            format += "<br><br>"
                    + context.getString(R.string.error_code)
                    + " : "
                    + "<font color='red'>"
                    + aboutInfo
                    + "</font>";
            builder.setMessage(Html.fromHtml(format));

            builder.setPositiveButton(R.string.re_enter,
                    new ErrorRetryListenerAlt(this, aboutInfo));
            builder.setNegativeButton(R.string.cancel,
                    new ErrorCancelListenerAlt(this, aboutInfo));
            builder.create().show();
            GaTracker.getInstance().sendEvent(
                    context,
                    "ErrorCode",
                    aboutInfo + "",
                    date1
                            + "/"
                            + AppSettings.dateUtil
                                    .formatDateShort(date), null);
            TrackLogger.getInstance().writeEntry(context, aboutInfo + "");

        } catch (WindowManager.BadTokenException e) {
            // Same handling as in showEarlyError, logged under code 3.
            GaTracker.getInstance().logError(context, "PCDatePickerDialog", 3,
                    e, "");
            e.printStackTrace();
        }
    }
}
