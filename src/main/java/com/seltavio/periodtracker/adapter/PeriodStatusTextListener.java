/*
 * Fills the text views under the period status view each time a day is selected: the formatted
 * date, a status phrase and, when showChance is set, a pregnancy-chance line. Each line is first
 * set to 17 sp and measured, and if it fills at least 90% of the given width it is shrunk in
 * proportion so it fits on one line.
 */
package com.seltavio.periodtracker.adapter;

import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.tiexin.smallyl.R;

class PeriodStatusTextListener implements PeriodStatusView.UpdateTextListener {
    final MainPageAdapter adapter;
    final TextView dateText;
    final TextView statusText;
    final boolean showChance;
    final TextView chanceText;

    PeriodStatusTextListener(MainPageAdapter adp, TextView tv1, TextView tv2, boolean sc, TextView tv3) {
        adapter = adp;
        dateText = tv1;
        statusText = tv2;
        showChance = sc;
        chanceText = tv3;
    }

    @Override
    public void onDaySelected(PeriodStatusView.DayBlock data, float width) {
        float textSize;
        float ts = 17.0f;
        dateText.setTextSize(2, 17.0f);
        statusText.setTextSize(2, 17.0f);
        String day = AppSettings.DateUtil.formatDate(adapter.activity, data.date, adapter.activity.getResources().getConfiguration().locale);
        String status = "";
        // The checks run in this order, so a future day is never labelled as a period, and a day
        // that is both ovulation and fertile shows ovulation. A day matching none of them gets an
        // empty status.
        if (data.isFuture) {
            status = adapter.activity.getString(R.string.main_next_period);
        } else if (data.isPeriod) {
            status = adapter.activity.getString(R.string.period_day, Integer.valueOf(data.dayNumber));
        } else if (data.isOvulation) {
            status = adapter.activity.getString(R.string.ovulation_day);
        } else if (data.isFertile) {
            status = adapter.activity.getString(R.string.fertile_active);
        }
        dateText.setText(day);
        statusText.setText(status);
        float wordSize = dateText.getPaint().measureText(day) + statusText.getPaint().measureText(status);
        // With width 300 and a combined width of 400 (at least 270), ts = 17*300/400 - 1 = 11.75;
        // the extra 1 sp leaves a margin.
        if (wordSize >= 0.9f * width) {
            ts = (17.0f * width) / wordSize;
            ts -= 1.0f;
        }
        textSize = ts;
        dateText.setTextSize(2, textSize);
        statusText.setTextSize(2, textSize);
        if (showChance) {
            String chance = "";
            // States 0, 1 and 2 give low, medium and high chance; -1 or any other value leaves the
            // line empty.
            switch (data.state) {
                case -1:
                    chance = "";
                    break;
                case 0:
                    chance = adapter.activity.getString(R.string.low).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
                case 1:
                    chance = adapter.activity.getString(R.string.medium).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
                case 2:
                    chance = adapter.activity.getString(R.string.high).toUpperCase() + " - " + adapter.activity.getString(R.string.pregnancy_chance);
                    break;
            }
            chanceText.setTextSize(2, 17.0f);
            wordSize = chanceText.getPaint().measureText(chance);
            if (wordSize >= 0.9f * width) {
                textSize = ((17.0f * width) / wordSize) - 1.0f;
            } else {
                textSize = 17.0f;
            }
            chanceText.setTextSize(2, textSize);
            chanceText.setText(chance);
        }
    }
}
