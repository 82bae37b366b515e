/*
 * Shows a tip dialog that lets the user mark a short period as spot or new before a period start
 * is added, and reports the choice through PeriodSelectListener when OK is pressed. The instance
 * holds the selection in selectedSpot, which SpotClickListener and NewClickListener toggle and
 * PeriodContinueListener reads. Both toggling listeners get the same view references, so each can
 * redraw both choices. Showing the dialog also sends an analytics event and writes a track log
 * entry. selectedSpot is not reset between calls, so an instance carries its last selection into
 * the next dialog.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.AppConfig;
import com.tiexin.smallyl.R;

public class PeriodTypeDialog {
    /**
     * Receives 0, 1 or -1, as set by the choice listeners, when OK is pressed.
     */
    public interface PeriodSelectListener {
        public void onPeriodSelected(int spotOrNew);
    }

    /**
     * 0 is the value a spot tap sets, so before any tap the dialog reports spot; 1 is new and -1
     * means a tap cleared the choice. The field is package-private so the listener classes can
     * read and write it.
     */
    int selectedSpot = 0;

    public void showShortPeriodTip(Context context, int dateOffset, long timeInMillis, long startMillis, int days, PeriodSelectListener listener, long newStartMillis) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.select_period));
            AppConfig appConfig = AppConfig.getInstance();
            LayoutInflater factory = LayoutInflater.from(context);
            View dialogView = factory.inflate(R.layout.npc_dialog_tow_p_short, null);
            final LinearLayout tipLayout = (LinearLayout) dialogView.findViewById(R.id.tip_layout);
            TextView tip = (TextView) dialogView.findViewById(R.id.tip);
            // The day count is wrapped in bold tags and inserted into the string resource, and
            // Html.fromHtml renders it.
            tip.setText(Html.fromHtml(context.getString(R.string.two_p_short_tip, "<b>" + days + "</b>")));
            final LinearLayout spotLayout = (LinearLayout) dialogView.findViewById(R.id.spot_layout);
            final ImageView spotBg = (ImageView) dialogView.findViewById(R.id.spot_bg);
            final ImageView spotCheck = (ImageView) dialogView.findViewById(R.id.spot_check);
            final LinearLayout newLayout = (LinearLayout) dialogView.findViewById(R.id.new_layout);
            final ImageView newBg = (ImageView) dialogView.findViewById(R.id.new_bg);
            final ImageView newCheck = (ImageView) dialogView.findViewById(R.id.new_check);
            // Both click listeners get the same tip layout and four image views, so either one can
            // set the marks of both choices and keep them exclusive.
            spotLayout.setOnClickListener(new SpotClickListener(this, tipLayout, spotBg, spotCheck, newBg, newCheck, context));
            newLayout.setOnClickListener(new NewClickListener(this, tipLayout, spotBg, spotCheck, newBg, newCheck, context));
            builder.setView(dialogView);
            builder.setPositiveButton(context.getString(R.string.ok), new PeriodContinueListener(this, listener, context, dateOffset, appConfig));
            builder.setNegativeButton(R.string.cancel, new EmptyClickListener(this));
            Dialog dialog = builder.create();
            dialog.show();
            // The analytics label carries the formatted date of timeInMillis, the raw start millis
            // and the day count, separated by slashes.
            GaTracker.getInstance().sendEvent(context, "ErrorCode", appConfig.errorCode + dateOffset + "", DateUtil.formatDate(timeInMillis) + "/" + startMillis + "/" + days, null);
            TrackLogger.getInstance().logErrorCode(context, new StringBuilder(String.valueOf(appConfig.errorCode + dateOffset)).append(" add period start ").append(DateUtil.formatDate(newStartMillis)).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
