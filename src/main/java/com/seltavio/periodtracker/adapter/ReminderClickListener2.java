/*
 * Routes a tap on a reminder setting row by the row item's id. The period, fertility, ovulation
 * and period-input rows first check that tracking is enabled. If it is not, they show an enable
 * tip with code 0 or 1. Otherwise they open the days screen with that row's code: 1, 2, 4 or 64.
 * The add-pill row opens the pill selection dialog, and other ids are used as pill indexes.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

class ReminderClickListener2 implements View.OnClickListener {
    final ReminderAdapter holder; final SettingItem item;
    ReminderClickListener2(ReminderAdapter _h,SettingItem _c){holder= _h;item = _c;}
    @Override
    public void onClick(View v) {
        int k = item.getId();

        if (k == R.string.period_alert) {
            if (!AppSettings.isPeriodEnabled(holder.activity)) {
                holder.activity.showEnableTip(0);
            } else {
                holder.activity.openCycleSetDays(1);
            }
        } else if (k == R.string.fertility_alert) {
            // The period check comes first, so a user with both settings off sees tip 0, not tip
            // 1.
            if (!AppSettings.isPeriodEnabled(holder.activity)) {
                holder.activity.showEnableTip(0);
            } else if (!AppSettings.isFertilityEnabled(holder.activity)) {
                holder.activity.showEnableTip(1);
            } else {
                holder.activity.openCycleSetDays(2);
            }
        } else if (k == R.string.ovulation_alert) {
            if (!AppSettings.isPeriodEnabled(holder.activity)) {
                holder.activity.showEnableTip(0);
            } else if (!AppSettings.isFertilityEnabled(holder.activity)) {
                holder.activity.showEnableTip(1);
            } else {
                holder.activity.openCycleSetDays(4);
            }
        } else if (k == R.string.period_input_reminder_title) {
            if (!AppSettings.isPeriodEnabled(holder.activity)) {
                holder.activity.showEnableTip(0);
            } else {
                holder.activity.openCycleSetDays(64);
            }
        }else if (k == R.string.add_pill_title){
            // The add-pill id must be tested before the index branch, because resource ids are
            // compared against list positions there.
            holder.activity.showSelectPillDialog();
        } else if (k >= 0 && k < holder.reminderData.getPills().size()) {
            // Any other id is treated as an index into the pill list
            Pill pill = (Pill) holder.reminderData.getPills().get(k);
            // Ids below zero or past the end of the pill list fall through every branch, so the
            // tap does nothing.
            holder.activity.openSetDaysActivity(pill, 0, false);
        }
    }
}
