/*
 * Handles the choice made in the period-type dialog for one day: it writes a FlagSettings entry
 * under that day's millisecond key in the owner's dayMap, then tells the owner's listener, passing
 * true only for type 1. Owner and date are fixed at construction, so one instance serves one date.
 * Any type other than -1, 0 or 1 changes nothing and notifies no one.
 */
package com.seltavio.periodtracker.util;

import com.seltavio.periodtracker.dialog.PeriodTypeDialog;
import com.seltavio.periodtracker.model_compat.FlagSettings;

class DayStatusListener implements PeriodTypeDialog.PeriodSelectListener {

    final PeriodEditUtil owner;

    @Override
    public void onPeriodSelected(int periodType) {
        switch (periodType) {
            // Type -1 always stores a fresh FlagSettings and drops any entry already kept for this
            // date, so flags not set here fall back to whatever a new FlagSettings starts with.
            case -1: {
                FlagSettings flagSettings = new FlagSettings();
                flagSettings.setShowCalendar(false);
                flagSettings.setShowTip(false);
                flagSettings.setSoundOn(false);
                flagSettings.setWifiOnly(true);
                owner.dayMap.put(dateInMillis, flagSettings);
                owner.listener.onChanged(false);
                break;
            }
            // Type 0 sets the same four flags as -1 except that sound is on. An existing entry is
            // edited in place, which keeps its other flags, so no put is needed.
            case 0:
                if (!owner.dayMap.containsKey(dateInMillis)) {
                    FlagSettings flagSettings = new FlagSettings();
                    flagSettings.setShowCalendar(false);
                    flagSettings.setShowTip(false);
                    flagSettings.setSoundOn(true);
                    flagSettings.setWifiOnly(true);
                    owner.dayMap.put(dateInMillis, flagSettings);
                } else {
                    FlagSettings flagSettings = owner.dayMap.get(dateInMillis);
                    flagSettings.setShowCalendar(false);
                    flagSettings.setShowTip(false);
                    flagSettings.setSoundOn(true);
                    flagSettings.setWifiOnly(true);
                }
                owner.listener.onChanged(false);
                break;
            // Type 1 on a new entry sets only alarm and notification. On an existing entry it also
            // turns calendar, tip and sound on, and leaves wifi-only as it was.
            case 1:
                if (!owner.dayMap.containsKey(dateInMillis)) {
                    FlagSettings flagSettings = new FlagSettings();
                    flagSettings.setShowAlarm(true);
                    flagSettings.setShowNotification(true);
                    owner.dayMap.put(dateInMillis, flagSettings);
                } else {
                    FlagSettings flagSettings =  owner.dayMap.get(dateInMillis);
                    flagSettings.setShowAlarm(true);
                    flagSettings.setShowNotification(true);
                    flagSettings.setShowCalendar(true);
                    flagSettings.setShowTip(true);
                    flagSettings.setSoundOn(true);
                    owner.dayMap.put(dateInMillis, flagSettings);
                }
                // Only this branch reports true to the listener; types -1 and 0 report false.
                owner.listener.onChanged(true);
                break;
        }
    }

    final long dateInMillis;

    DayStatusListener(PeriodEditUtil periodEditUtil,long dateInMillis) {
        this.owner = periodEditUtil;
        this.dateInMillis = dateInMillis;
    }

}
