/*
 * Decides, for each kind of pill schedule, whether today is a dose day. If so, it sets an exact
 * alarm at the pill's hour and minute, following snooze repeats and any snooze time stored in
 * SnoozeTable. Start commands hand the work to a PillReminderTask on a new thread. Each pill's
 * PendingIntent uses request code 20000000 plus the pill id and the same action string as the
 * period alerts, and cancelPillAlarms rebuilds that code to cancel it.
 */
package com.seltavio.periodtracker.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.ReminderJobScheduler;
import com.seltavio.periodtracker.notification.ReminderStore;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.pill.PillRecord;
import com.seltavio.periodtracker.pill.PillVRing;
import com.seltavio.periodtracker.pill.SnoozeTable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPillService extends Service {

    private final String tag = "";
    Handler handler = new NotificationServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        rescheduleAll(this);

        return super.onStartCommand(intent, flags, startId);
    }

    public synchronized void rescheduleAll(Context context) {

        new Thread(new PillReminderTask(this, context)).start();

    }

    /**
     * Returns true only when the stored today-pill JSON carries today's formatted date and its
     * pills array has an entry whose id equals the pill's. A stale date, a missing key or bad JSON
     * gives false.
     */
    boolean hasPillAlertToday(Pill pill) {
        boolean has = false;
        String jsonStr = AppSettings.getTodayPillJson(this);
        if(jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                if(json.getString("date").equals(
                        AppSettings.DateUtil.formatDate(System.currentTimeMillis()))) {
                    JSONArray pills = json.getJSONArray("pills");

                    for(int i = 0; i <  pills.length(); i++) {
                        JSONObject pillJson = pills.getJSONObject(i);
                        if(pillJson.optLong("id") == (pill.getId())) {
                            has = true;
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return has;
    }

    void schedulePillInjection(Context context, Pill pill) {

        PillInjection injection = new PillInjection(context, pill);

        long now = AppSettings.DateUtil.nowMillis();
        long start = pill.getStartDate();
        int continued = injection.getWeek();
        // Unit 0 counts the interval in weeks; any other unit counts it in months.
        if(injection.getUnit() == 0) {

            // Whole days since the start: 8.64E07 ms is one day and the quotient is rounded half
            // up, so 2.5 days counts as 3.
            BigDecimal d1 = new BigDecimal((now - start)/8.64E07);
            d1 = d1.setScale(0, BigDecimal.ROUND_HALF_UP);
            int days = d1.intValue();

            // Alerts every continued weeks; for example, a count of 4 alerts on days 0, 28 and 56.
            // The count must be non-zero, because modulo by 0 throws ArithmeticException.
            if(days % (continued * 7) == 0) {
                schedulePillAlert(context, pill);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            long endTime = start;
            int i = 0;

            // Steps forward in multiples of continued months from the start until passing now. An
            // alert is set only when a step lands exactly on now, to the millisecond.
            while(now > endTime) {
                i++;
                calendar.setTimeInMillis(start);
                calendar.add(Calendar.MONTH, i * continued);
                endTime = calendar.getTimeInMillis();

                if(endTime == now) {
                    schedulePillAlert(context, pill);
                }
            }
        }
    }

    final void schedulePillPatch(Context context, Pill pill) {
        PillPatch patch = new PillPatch(context, pill);
        long now = AppSettings.DateUtil.nowMillis();
        long start = pill.getStartDate();

        BigDecimal d1 = new BigDecimal((now - start)/8.64E07);
        d1 = d1.setScale(0, BigDecimal.ROUND_HALF_UP);
        int days = d1.intValue();

        // A patch cycle is 21 wearing days plus the break days, with alerts on offsets 0, 7 and
        // 14. With 7 break days, day 35 gives offset 7 and alerts, while day 22 gives offset 22
        // and does not.
        int offset = days % (21 + patch.getBreakDays());
        int cycle = 7;
        if(offset < 21 && offset % cycle == 0) {
            schedulePillAlert(context, pill);
        }
    }

    final void scheduleVRingPill(Context context, Pill pill) {
        PillVRing ring = new PillVRing(context, pill);
        int continued = ring.getContinueDays();
        int withdraw = ring.getBreakDays();
        PillRecordDao dao = new PillRecordDao();
        // The first record returned is the reference point, and it is used only if its time is not
        // in the future.
        ArrayList<PillRecord> records = dao.getRecords(context, pill.getId(), true);
        if(records.size() > 0) {
            PillRecord record = records.get(0);
            if(record.getTime() <= AppSettings.DateUtil.nowMillis()) {
                long now = AppSettings.DateUtil.nowMillis();
                long start = record.getTime();

                BigDecimal d1 = new BigDecimal((now - start)/8.64E07);
                d1 = d1.setScale(0, BigDecimal.ROUND_HALF_UP);

                int  days = d1.intValue();
                // The day's position in a ring cycle of continued plus withdraw days, counted from
                // the record's day.
                int offset = days % (continued + withdraw);
                // State 1 alerts on the record day and after continued days; any other state
                // alerts after withdraw days. With 21 and 7, state 1 alerts on offsets 0 and 21,
                // and other states on offsets 0 and 7.
                if(record.getState() == 1) {
                    if(offset == 0 || offset == continued) {
                        schedulePillAlert(context, pill);
                    }
                } else {
                    if(offset == 0 || offset == withdraw) {
                        schedulePillAlert(context, pill);
                    }
                }
            }
        } else {
            // Without records, the pill's start date is the reference and it is treated like state
            // 1.
            long now = AppSettings.DateUtil.nowMillis();
            long start = pill.getStartDate();

            BigDecimal d1 = new BigDecimal((now - start)/8.64E07);
            d1 = d1.setScale(0, BigDecimal.ROUND_HALF_UP);

            int days = d1.intValue();
            int offset = days % (withdraw + continued);
            if(offset == 0 || offset == continued) {
                schedulePillAlert(context, pill);
            }
        }
    }

    /**
     * Set reminder alarm of pills.
     */
    final void schedulePillAlert(Context context, Pill pill) {

        // The 20000000 base keeps pill request codes apart from the period alerts' codes 1, 2, 4
        // and 64.
        int id = 20000000 + (int)pill.getId();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendar.set(Calendar.HOUR_OF_DAY, pill.getHour());
        calendar.set(Calendar.MINUTE, pill.getMinute());
        // Same midnight rule as the period alerts: exactly 00:00 or 24:00 gets 30 s, and any other
        // time gets 0 s.
        if(pill.getHour() == 0 || pill.getHour() == 24) {
            if(pill.getMinute() == 0) {
                calendar.set(Calendar.SECOND, 30);
            } else {
                calendar.set(Calendar.SECOND, 0);
            }
        } else {
            calendar.set(Calendar.SECOND, 0);
        }
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        if(pill.getSnoozeInterval() != 0 && pill.getSnoozeRepeat() != 0) {
            // Tries the dose time and then each snooze step, snoozeRepeat + 1 times in all, and
            // sets the first time not in the past. For example, at 08:15, a dose at 08:00 with
            // interval 10 and repeat 2 skips 08:00 and 08:10 and sets 08:20.
            for(int i = 0; i < pill.getSnoozeRepeat() + 1; i++) {
                time = calendar.getTimeInMillis();
                if(time >= System.currentTimeMillis()) {
                    setPillAlarm(context, time, id, pill);
                    return;
                } else {
                    calendar.add(Calendar.MINUTE, pill.getSnoozeInterval());
                }
            }
        } else {
            // Without snoozes, the dose time is passed on as is; setPillAlarm ignores it if it is
            // already past.
            setPillAlarm(context, time, id, pill);
        }

        // If it is time to snooze set a alarm
        if(System.currentTimeMillis() > time) {
            SnoozeTable snoozeTable = new SnoozeTable(context);
            if(snoozeTable.isSnoozed(id)) {
                time = snoozeTable.getSnoozeTime(id);
                setPillAlarm(context, time, id, pill);
            }
        }

    }

    private void setPillAlarm(Context context, long time, int id, Pill pill) {
        // Past times are dropped. Unlike the period alerts, there is no one-day window and no days
        // extra.
        if(time >= System.currentTimeMillis()) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent i = new Intent();
            i.setAction(getAlertAction());
            i.putExtra("id", id);
            // FLAG_UPDATE_CURRENT with the pill's request code replaces any earlier pending alarm
            // for the same pill.
            PendingIntent pi = PendingIntent.getBroadcast(this, id, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
            }
            CrashLogger.getInstance().writeLog(this, "add " + id + "/" + new SimpleDateFormat().format(new Date(time)));
            AutoCheckData.getInstance().savePill(this, pill);

            if(ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
                CrashLogger.getInstance().writeLog(context, "Notification: add pill " + pill.getId());
                if(time >= System.currentTimeMillis()) {
                    ReminderStore store = ReminderStore.getInstance();
                    ReminderStore.Reminder reminder = store.newReminder();
                    reminder.id = id;
                    // The offset is the whole seconds from nowMillis until firing, as in the
                    // period service.
                    reminder.offset = (int)((time - AppSettings.DateUtil.nowMillis())/1000);
                    store.saveReminder(context, reminder, time, false);
                    AutoCheckData.getInstance().savePill(this, pill);
                }
            }
        }
    }

    /**
     * Cancels the reminder alarms of the given pills.
     *
     */
    void cancelPillAlarms(Context context, ArrayList<Pill> pills) {

        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        if(pills != null) {
            for(int i = 0; i < pills.size(); i++) {
                // Rebuilds the request code and action used by setPillAlarm so the cancel matches.
                // A null list cancels nothing.
                int id = (int)pills.get(i).getId() + 20000000;
                CrashLogger.getInstance().writeLog(this, "cancel " + id);

                Intent intent = new Intent();
                intent.setAction(getAlertAction());
                intent.putExtra("id", id);

                PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pi);
            }
        }

        if(ReminderJobScheduler.getInstance().usesAlarmFallback(context)) {
            if(pills != null) {
                for(int i = 0; i < pills.size(); i++) {
                    int id = (int)pills.get(i).getId() + 20000000;
                    // Fallback jobs are cancelled under the same ids as the alarms.
                    ReminderJobScheduler.getInstance().cancelJob(context, id);
                }
            }
        }
    }


    private String getAlertAction() {

        return "com.seltavio.periodtracker.alert_notification";

    }

}
