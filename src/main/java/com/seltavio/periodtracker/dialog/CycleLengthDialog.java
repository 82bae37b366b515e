/*
 * Lets the user pick a cycle length with up and down buttons and then press a set button. onCreate
 * finds the views, loads the current length from settings, then shows it and wires the listeners.
 * The listeners share this dialog's package-private cycleLength, dataText, unitText and context.
 * Pressing set either saves through saveCycleLength or opens an error-code alert, whose buttons
 * either save anyway or reset the value to 28. Saving writes the setting, reloads the shared
 * period list and recalculates the newest period unless it is auto-cycle.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.log.TrackLogger;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.tiexin.smallyl.R;

public class CycleLengthDialog extends Dialog {

    Context context;

    public CycleLengthDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_dialog_set_cycle_length);

        initViews();
        // Must run before setupViews, which displays cycleLength.
        loadCycleLength();
        setupViews();
    }

    private TextView titleText;
    TextView dataText;
    TextView unitText;
    private Button upButton;
    private Button downButton;
    private Button setButton;

    private void initViews() {
        titleText = (TextView)findViewById(R.id.title);
        dataText = (TextView)findViewById(R.id.data);
        unitText = (TextView)findViewById(R.id.data_unit);
        upButton = (Button)findViewById(R.id.data_up);
        downButton = (Button)findViewById(R.id.data_down);
        setButton = (Button)findViewById(R.id.set);
    }

    /**
     * Edited in place by the increase, decrease, set and change listeners. The step buttons keep
     * it between 1 and 250.
     */
    int cycleLength;

    private void loadCycleLength() {
        AppSettings.resetPeriodState(context, 0);
        cycleLength = AppSettings.dateFormatter.calculateCycleLength(context, new PeriodCompat());
    }

    private void setupViews() {
        titleText.setText(context.getString(R.string.your_cycle_length));
        dataText.setText(String.valueOf(cycleLength));
        unitText.setText(LanguageUtils.getDayUnit(cycleLength, context));

        upButton.setOnClickListener(new CycleLengthIncreaseListener(this));
        downButton.setOnClickListener(new CycleLengthDecreaseListener(this));
        setButton.setOnClickListener(new CycleLengthSetListener(this));
    }

    /**
     * Builds an alert whose text uses the plural form that fits length, with the length underlined
     * and followed by the error code in red. The code is errorCodeBase plus errorCodeOffset, and
     * the same number is sent to analytics and the track log. Any exception thrown while building
     * or showing the alert is logged and swallowed.
     */
    final void showErrorCodeDialog(int length) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            int resId = LanguageUtils.selectPluralForm(context, length, R.string.cycle_short_tip_1, R.string.cycle_short_tip, R.string.cycle_short_tip_2);
            String text = context.getString(resId, "<u>" + length + "</u>");

            ErrorCodes info = ErrorCodes.getInstance();
            String code = "<br><br>" + context.getString(R.string.error_code) + " : <font color='red'>" + (info.errorCodeBase + info.errorCodeOffset) + "</font>";

            // Newlines in the translated string are turned into <br>, because Html.fromHtml treats
            // plain line breaks as spaces.
            builder.setMessage(Html.fromHtml(text.replace("\n", "<br>") + code));
            builder.setNegativeButton(R.string.continue_text, new ErrorCodeContinueListener(this, length, info));
            builder.setPositiveButton(R.string.change, new ErrorCodeChangeListener(this, info));
            builder.create();
            builder.show();
            GaTracker.getInstance().sendEvent(context, "ErrorCode", "" + (info.errorCodeBase + info.errorCodeOffset), "" + length, null);
            TrackLogger.getInstance().logErrorCode(context, (info.errorCodeBase + info.errorCodeOffset) + " input period length " + length);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "CalendarActivity", 11, e, "");
            e.printStackTrace();
        }
    }

    final void saveCycleLength(int length) {
        // Save cycle length
        AppSettings.saveCycleLength(context, length);

        // Update current period info
        AppSettings.refreshPeriodList(context);
        // Only the newest period (index 0) is recalculated, and only when it is not auto-cycle. An
        // empty list skips this step.
        if (AppSettings.periods.size() > 0
                && !AppSettings.periods.get(0).isAutoCycle()) {
            AppSettings.periods.get(0).setCycleLength(
                    AppSettings.dateFormatter.calculateCycleLength(
                            context, AppSettings.periods.get(0)));
            AppSettings.dateFormatter.updatePeriod(
                    context, AppSettings.periods.get(0));
        }

        // Dismiss dialog
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Track cycle too short
        if (length <= 10) {
            GaTracker.getInstance().sendEvent(context, "周期过短分析", "周期长度设置对话框", length + "", null);
        }
    }
}
