/*
 * Turns pregnancy mode off when the NowPregnancyDialog's positive button is pressed. It clears the
 * mode in AppSettings, marks the first stored period as not confirmed, and recomputes and saves
 * its pregnancy date. It then notifies the dialog's listener, refreshes a hosting CalendarActivity
 * at its selected date, notifies the secondary listener and writes a log entry.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class TurnOffClickListener implements
        DialogInterface.OnClickListener {
    final NowPregnancyDialog owner;
    final Context context;

    TurnOffClickListener(NowPregnancyDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        // With no stored periods nothing changes, not even the mode setting.
        if (AppSettings.periods == null || AppSettings.periods.size() <= 0) {
            return;
        }
        PeriodCompat startPeriod = AppSettings.periods.get(0);
        AppSettings.setPregnancyMode(context, false);
        AppSettings.setPregnancyOff(context, true);

        startPeriod.setPregnancyConfirmed(false);
        startPeriod.setPregnancyDate(AppSettings.dateUtil
                .calcPregnancyDate(context, startPeriod));
        // Saved before any callback runs, so the listeners and the calendar refresh see the
        // changed period.
        AppSettings.dateUtil.savePeriod(context, startPeriod);

        if (owner.listener != null) {
            owner.listener.onTurnOff();
        }
        if (context instanceof CalendarActivity) {
            ((CalendarActivity) context)
                    .refreshCalendar(((CalendarActivity) context).selectedDate);
        }

        if (owner.secondaryListener != null) {
            owner.secondaryListener.onAction();
        }

        TrackLogger.getInstance().writeEntry(context, "Turn off Pregnancy Model");
    }
}
