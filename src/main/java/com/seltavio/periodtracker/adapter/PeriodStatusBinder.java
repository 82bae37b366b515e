/*
 * Fills the date, status and optional pregnancy-chance labels when a day is selected in
 * PeriodStatusView. It shrinks the font so the text fits the container width. The status text
 * comes from the day's flags. The chance line is filled only when flag was true at construction,
 * and its text comes from day.state.
 */
package com.seltavio.periodtracker.adapter;

import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.tiexin.smallyl.R;

class PeriodStatusBinder implements PeriodStatusView.UpdateTextListener {
    final ReportPeriodAdapter adapter;
    final TextView dayText, statusText;
    final boolean flag;
    final TextView pregnancyText;
    PeriodStatusBinder(ReportPeriodAdapter adapter, TextView dayText, TextView statusText, boolean flag, TextView pregnancyText) {
        this.adapter = adapter; this.dayText = dayText; this.statusText = statusText;
        this.flag = flag; this.pregnancyText = pregnancyText;
    }

    @Override
    public void onDaySelected(PeriodStatusView.DayBlock day, float containerWidth) {
        float maxSize = 17.0f;
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. Resetting to 17sp first means measureText below
        // measures at full size, not at the size left by the previous day.
        dayText.setTextSize(2, maxSize);
        statusText.setTextSize(2, maxSize);
        String dateStr = AppSettings.DateUtil.formatDate(adapter.activity, day.date, adapter.activity.getResources().getConfiguration().locale);
        String statusStr = "";
        // The checks run in order, so a future day wins over period, ovulation and fertile. A day
        // with none of these flags gets an empty status.
        if (day.isFuture) {
            statusStr = adapter.activity.getString(R.string.main_next_period);
        } else if (day.isPeriod) {
            statusStr = adapter.activity.getString(R.string.period_day, Integer.valueOf(day.dayNumber));
        } else if (day.isOvulation) {
            statusStr = adapter.activity.getString(R.string.ovulation_day);
        } else if (day.isFertile) {
            statusStr = adapter.activity.getString(R.string.fertile_active);
        }
        dayText.setText(dateStr);
        statusText.setText(statusStr);
        float textWidth = dayText.getPaint().measureText(dateStr)
            + statusText.getPaint().measureText(statusStr);
        // The font shrinks only when the text fills 90% of the width. For example, a width of 300
        // with text 340 wide gives 17*300/340-1 = 14sp. Text 200 wide stays at 17sp.
        float adjusted = textWidth >= containerWidth * 0.9f
            ? (maxSize * containerWidth / textWidth) - 1.0f
            : maxSize;
        dayText.setTextSize(2, adjusted);
        statusText.setTextSize(2, adjusted);
        if (flag) {
            String chanceText = "";
            // A state of -1, or any value other than 0, 1 or 2, leaves the chance text empty.
            switch (day.state) {
                case -1:
                    chanceText = "";
                    break;
                case 0:
                    chanceText = adapter.activity.getString(R.string.low).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
                case 1:
                    chanceText = adapter.activity.getString(R.string.medium).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
                case 2:
                    chanceText = adapter.activity.getString(R.string.high).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
            }
            pregnancyText.setTextSize(2, maxSize);
            float chanceWidth = pregnancyText.getPaint().measureText(chanceText);
            float chanceSize = chanceWidth >= containerWidth * 0.9f
                ? (maxSize * containerWidth / chanceWidth) - 1.0f
                : maxSize;
            pregnancyText.setTextSize(2, chanceSize);
            pregnancyText.setText(chanceText);
        }
    }
}
