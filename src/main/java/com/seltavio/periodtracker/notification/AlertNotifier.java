/*
 * Turns a fired reminder id into a posted system notification. showAlert first asks ReminderStore
 * whether the id was already shown today and stops if so. It then sends ids 1, 2, 4 and 64 to
 * showPeriodNotification, and ids above 20000000 up to 30000000 to a handler picked by the pill's
 * type. The pill handlers compose the text and call postPillNotification. Both posting paths end
 * by marking the id shown, so a repeat call on the same day does nothing. The inRingAlert field
 * carries state from showPillRingAlert into postPillNotification, and showAlert is synchronized so
 * calls on one instance do not interleave.
 */
package com.seltavio.periodtracker.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model_compat.AlertSetting;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillRecord;
import com.seltavio.periodtracker.pill.PillVRing;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertNotifier {
    /**
     * Set by showPillRingAlert just before it posts a removal tip, so postPillNotification leaves
     * the take-pill extras off the intent. postPillNotification clears it again, but only on its
     * notifications-enabled path.
     */
    private boolean inRingAlert = false;

    /**
     * day is an offset passed in by the caller, and -1 means none. Each branch puts its own
     * default in place of -1: 2 for the period reminder and 0 for fertile, ovulation and the
     * missing-period check. Ids outside every range fall through and post nothing.
     */
    public synchronized void showAlert(Context context, int notificationId, int day) {
        // The shown flag lives in ReminderStore's cache, which is emptied once its date is not
        // today, so this only suppresses repeats within one day.
        if (ReminderStore.getInstance().isShown(context, notificationId)) {
            return;
        }
        if (notificationId == 1) {
            String p = AppSettings.getPeriodReminderConfig(context);
            // With no custom period text stored, the localized plural string for 2 days is used.
            // If resolving it throws, the error is logged and a fixed English sentence is posted
            // instead, so a notification still goes out.
            if (p.equals("")) {
                try {
                    showPeriodNotification(context, 1, context.getString(LanguageUtils.selectPluralFormSimple(context, 2, R.string.period_is_coming_in_day,
                            R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), 2));
                } catch (Exception e) {
                    GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 1, e, "");
                    e.printStackTrace();
                    showPeriodNotification(context, 1, "Your period is expected to start in 2 days!");
                }
            } else {
                try {
                    // The stored config holds a sample text and the number used in it. Every
                    // occurrence of that number's digits is replaced with the real day. Example:
                    // day 3 with describe 'Period in 3 days' and an incoming day of 5 gives
                    // 'Period in 5 days'; an incoming day of -1 gives 'Period in 2 days'. A
                    // malformed config is logged and nothing is posted.
                    JSONObject jObject = new JSONObject(p);
                    int temp = jObject.optInt("day", 1);
                    showPeriodNotification(context, 1, jObject.optString("describe", "").replace(String.valueOf(temp), (day == -1 ? 2 : day) + ""));
                } catch (JSONException e2) {
                    GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 2, e2, "");
                    e2.printStackTrace();
                }
            }
        } else if (notificationId == 2) {
            try {
                // Same substitution as the period branch, with 0 as the default for both the
                // stored day and an incoming -1. Any JSONException, including one from an empty
                // config, is logged and nothing is posted.
                JSONObject jObject2 = new JSONObject(AppSettings.getFertileReminderConfig(context));
                int temp2 = jObject2.optInt("day", 0);
                showPeriodNotification(context, 2, jObject2.optString("describe", "").replace(String.valueOf(temp2), (day == -1 ? 0 : day) + ""));
            } catch (JSONException e22) {
                GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 3, e22, "");
                e22.printStackTrace();
            }
        } else if (notificationId == 4) {
            try {
                JSONObject jObject3 = new JSONObject(AppSettings.getOvulationReminderConfig(context));
                int temp3 = jObject3.optInt("day", 0);
                showPeriodNotification(context, 4, jObject3.optString("describe", "").replace(String.valueOf(temp3), (day == -1 ? 0 : day) + ""));
            } catch (JSONException e222) {
                GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 4, e222, "");
                e222.printStackTrace();
            }
        } else if (notificationId == 64) {
            // Here day is a day of the year, not a count. A value of 0 (or -1) posts
            // unconditionally. Any other value posts only when it equals today's DAY_OF_YEAR; for
            // example, day 45 posts only on the 45th day of the year.
            if (day == -1) {
                day = 0;
            }
            int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (day == 0 || day == nowDay) {
                String content = AppSettings.getInputPeriodReminderConfig(context);
                // An empty config falls back to the localized default text, and to a fixed English
                // sentence if that lookup throws. Otherwise the stored describe field is shown as
                // it is, with no number substitution.
                if (content.equals("")) {
                    try {
                        showPeriodNotification(context, 64, context.getString(R.string.period_input_default_notificaiton_text));
                    } catch (Exception e2222) {
                        GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 5, e2222, "");
                        e2222.printStackTrace();
                        showPeriodNotification(context, 64, "Did you forget to input your period?");
                    }
                } else {
                    try {
                        showPeriodNotification(context, 64, new JSONObject(content).optString("describe", ""));
                    } catch (JSONException e22222) {
                        GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 6, e22222, "");
                        e22222.printStackTrace();
                    }
                }
            }
        } else if (notificationId > 20000000 && notificationId <= 30000000) {
            // The pill id is the notification id minus 20000000, so id 20000015 loads pill 15.
            Pill pill = AppSettings.PillManager.getPill(context, (long) (notificationId - 20000000), true);
            String msg = "pill/" + String.valueOf(notificationId) + "/" + pill.getName() + "/" + pill.getPillType();
            CrashLogger.getInstance().writeLog(context, msg);
            // Types 3 and 5 go through handlers that may post nothing on some days, while types 7
            // and 9 always post. Every handled type then records the pill id with AutoCheckData,
            // whether or not anything was posted. Other types post and record nothing.
            switch (pill.getPillType()) {
                case 3:
                    showBirthControlAlert(context, pill);
                    AutoCheckData.getInstance().addResultPillId(context, pill.getId());
                    break;
                case 5:
                    showPillRingAlert(context, pill);
                    AutoCheckData.getInstance().addResultPillId(context, pill.getId());
                    break;
                case 7:
                    postPillNotification(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
                    AutoCheckData.getInstance().addResultPillId(context, pill.getId());
                    break;
                case 9:
                    postPillNotification(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
                    AutoCheckData.getInstance().addResultPillId(context, pill.getId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the daily alert for a cyclic regimen and returns the PillBirthControl it built.
     * Everyday pills, and pills whose start date is still ahead, get a plain alert with the name.
     * Otherwise the text shows the position in the active stretch. During the break, only pills
     * with the placebo switch on get an alert, and it carries just the name.
     */
    private PillBirthControl showBirthControlAlert(Context context, Pill pill) {
        PillBirthControl birthControl = new PillBirthControl(context, pill);
        String info;
        String title = pill.getName();
        int continueDays = birthControl.getContinueDays();
        int breakDays = birthControl.getBreakDays();
        long startTime = pill.getStartDate();
        // Whole days from the start date to today: the millisecond gap is divided by 86,400,000
        // and rounded half up (BigDecimal rounding mode 4). So 2.5 days counts as 3, and a 23-hour
        // gap still counts as 1.
        int days = new BigDecimal((((double) (AppSettings.DateUtil.getToday() - startTime)) / 8.64E7d)).setScale(0, 4).intValue();
        if (birthControl.isEverydayPill()) {
            String pName = pill.getName();
            postPillNotification(context, pill, pill.getDescribe(), pName + "", pill.getAlertSetting());
        } else if (days < 0) {
            postPillNotification(context, pill, pill.getDescribe(), title, pill.getAlertSetting());
        } else {
            // Position in the cycle. With 21 active and 7 break days, day 30 gives 30 % 28 = 2,
            // shown as pill 3 of 21. Requires continueDays + breakDays > 0, otherwise this throws
            // ArithmeticException. A start date after today posts the name alone above, so the
            // remainder is never negative here.
            int takenDay = days % (continueDays + breakDays);
            Locale locale = context.getResources().getConfiguration().locale;
            if (takenDay < continueDays) {
                // Spanish builds its label by hand: title X on cycle day 2 of 21 gives
                // 'X(Pastilla3 de 21)'. Other languages fill take_pill_days with the day number,
                // the active-day count and the lowercased day unit.
                if (locale.getLanguage().toLowerCase().equals("es")) {
                    info = title + "(Pastilla" + (takenDay + 1) + " de " + continueDays + ")";
                } else {
                    info = title + "(" + context.getResources().getString(R.string.take_pill_days, new Object[]{Integer.valueOf(takenDay + 1), Integer.valueOf(continueDays), LanguageUtils.getDayUnit(continueDays, context).toLowerCase()}) + ")";
                }
                postPillNotification(context, pill, pill.getDescribe(), info, pill.getAlertSetting());
            } else if (birthControl.isPlaceboSwitch()) {
                postPillNotification(context, pill, pill.getDescribe(), title, pill.getAlertSetting());
            }
        }
        return birthControl;
    }

    /**
     * Posts ring alerts and returns the PillVRing it built. When records exist, the first record
     * returned decides: status 1 posts the removal tip and any other status posts the description.
     * With no records, the cycle position decides: day 0 posts the description, the day equal to
     * continueDays posts the removal tip, and other days post nothing.
     */
    private PillVRing showPillRingAlert(Context context, Pill pill) {
        PillVRing pill2 = new PillVRing(context, pill);
        int continueDays = pill2.getContinueDays();
        int breakDays = pill2.getBreakDays();
        long startTime = pill.getStartDate();
        PillRecordDao dao = new PillRecordDao();
        ArrayList<PillRecord> list = dao.getRecords(context, pill.getId(), true);
        if (list.size() > 0) {
            if (list.get(0).getStatus() == 1) {
                // Set before posting so the removal-tip intent goes out without the take-pill
                // extras.
                this.inRingAlert = true;
                postPillNotification(context, pill, pill2.getRemoveTip(), pill.getName(), pill.getAlertSetting());
            } else {
                postPillNotification(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
            }
        } else {
            // Same rounded day count as in the birth-control path. Example: with 21 days in and 7
            // out, day 21 gives 21 % 28 = 21, which is the removal day. If continueDays plus
            // breakDays is zero, this throws ArithmeticException.
            int days = new BigDecimal((((double) (AppSettings.DateUtil.getToday() - startTime)) / 8.64E7d)).setScale(0, 4).intValue();
            int takenDay = days % (continueDays + breakDays);
            if (takenDay == 0) {
                postPillNotification(context, pill, pill.getDescribe(), pill.getName(), pill.getAlertSetting());
            } else if (takenDay == continueDays) {
                this.inRingAlert = true;
                postPillNotification(context, pill, pill2.getRemoveTip(), pill.getName(), pill.getAlertSetting());
            }
        }
        return pill2;
    }

    /**
     * Posts one pill notification under id 20000000 plus the pill id. The description goes in the
     * content title, and the name or day label goes in the content text. Analytics and the ticker
     * label depend on the pill type; a failure there is logged and leaves the ticker as far as it
     * got. The notification is built only when pill notifications are enabled, yet the id is
     * marked shown and logged either way.
     */
    private void postPillNotification(Context context, Pill pill, String contentTitle, String contentText, AlertSetting alertSetting) {
        Intent intent = new Intent("com.seltavio.periodtracker.action.takepill");
        // Regular alerts carry a notification flag, type 20000000 and the negated pill id, so pill
        // 15 sends -15. A ring removal tip sends the bare action.
        if (!this.inRingAlert) {
            intent.putExtra("notification", true);
            intent.putExtra("notification_type", 20000000);
            intent.putExtra("notification_pill_model", (int) (-1 * pill.getId()));
        }
        String tickerTitle = "";
        try {
            switch (pill.getPillType()) {
                case 3:
                    GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "避孕药", null);
                    tickerTitle = context.getString(R.string.contracptive_pill) + " " + context.getString(R.string.alert);
                    // When a snooze interval or repeat count is set, a second analytics event
                    // sends both values joined by '#', for example interval 10 and repeat 3 as
                    // '10#3'.
                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0) {
                        GaTracker.getInstance().sendEventDefault(context, "通知", "重复提醒", "避孕药:" + pill.getSnoozeInterval() + "#" + pill.getSnoozeRepeat(), null);
                        break;
                    }
                    break;
                case 5:
                    GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "避孕环", null);
                    tickerTitle = context.getString(R.string.contracptive_vring) + " " + context.getString(R.string.alert);
                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0) {
                        GaTracker.getInstance().sendEventDefault(context, "通知", "重复提醒", "避孕环:" + pill.getSnoozeInterval() + "#" + pill.getSnoozeRepeat(), null);
                        break;
                    }
                    break;
                case 7:
                    GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "避孕贴", null);
                    tickerTitle = context.getString(R.string.contracptive_patch) + " " + context.getString(R.string.alert);
                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0) {
                        GaTracker.getInstance().sendEventDefault(context, "通知", "重复提醒", "避孕贴:" + pill.getSnoozeInterval() + "#" + pill.getSnoozeRepeat(), null);
                        break;
                    }
                    break;
                case 9:
                    GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "避孕针", null);
                    tickerTitle = context.getString(R.string.contracptive_injection) + " " + context.getString(R.string.alert);
                    if (pill.getSnoozeInterval() != 0 || pill.getSnoozeRepeat() != 0) {
                        GaTracker.getInstance().sendEventDefault(context, "通知", "重复提醒", "避孕针:" + pill.getSnoozeInterval() + "#" + pill.getSnoozeRepeat(), null);
                        break;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertBroadcastReceiver", 11, e, "");
            e.printStackTrace();
        }
        // The same id serves as the notification id and the PendingIntent request code. A newer
        // alert for the same pill therefore replaces the older one, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        int notificationId = (int) (20000000L + pill.getId());
        if (AppSettings.isPillNotificationEnabled(context)) {
            tickerTitle = tickerTitle + "!";
            PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.npc_notification_icon);
            mBuilder.setTicker(tickerTitle);
            this.inRingAlert = false;
            mBuilder.setContentTitle(contentTitle);
            mBuilder.setContentText(contentText);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setLights(-16711936, 1000, 1000);
            // Sound is set only when ringing is on and a ringtone URI exists, and vibration uses a
            // fixed pattern. With a null setting, neither is applied.
            if (alertSetting != null) {
                if (alertSetting.isRing() && alertSetting.getRingtoneUri() != null) {
                    mBuilder.setSound(alertSetting.getRingtoneUri());
                }
                if (alertSetting.isVibrate()) {
                    mBuilder.setVibrate(new long[]{100, 10, 100, 1000});
                }
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
        // Runs even with notifications disabled, so showAlert skips this pill for the rest of the
        // day.
        ReminderStore.getInstance().markShown(context, (int) (20000000L + pill.getId()));
        CrashLogger.getInstance().writeLog(context, "show notification " + notificationId + " of " + pill.getName() + " type " + pill.getPillType());
    }

    /**
     * Posts a cycle reminder with the app name as ticker and title and info as the text. The
     * switch attaches the matching broadcast intent and logs analytics and a crash-log line for
     * the id. Any other id leaves the PendingIntent null, so the notification has no tap action,
     * but it is still posted and marked shown.
     */
    private void showPeriodNotification(Context context, int notificationId, String info) {
        PendingIntent pendingIntent = null;
        switch (notificationId) {
            case 1:
                // The request code equals the id, so each reminder kind keeps its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, buildReminderIntent(notificationId, notificationId), PendingIntent.FLAG_UPDATE_CURRENT);
                GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "经期开始", null);
                CrashLogger.getInstance().writeLog(context, "show notification " + notificationId + " of period start");
                break;
            case 2:
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, buildReminderIntent(notificationId, notificationId), PendingIntent.FLAG_UPDATE_CURRENT);
                GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "受孕期", null);
                CrashLogger.getInstance().writeLog(context, "show notification " + notificationId + " of fertile");
                break;
            case 4:
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, buildReminderIntent(notificationId, notificationId), PendingIntent.FLAG_UPDATE_CURRENT);
                GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "排卵日", null);
                CrashLogger.getInstance().writeLog(context, "show notification " + notificationId + " of Ovulation");
                break;
            case 64:
                pendingIntent = PendingIntent.getBroadcast(context, notificationId, buildInputPeriodIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                GaTracker.getInstance().sendEventDefault(context, "通知", "弹出", "经期未输入", null);
                CrashLogger.getInstance().writeLog(context, "show notification " + notificationId + " of input period");
                break;
            default:
                break;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.npc_notification_icon);
        mBuilder.setTicker(context.getString(R.string.app_name));
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(info);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setLights(-16711936, 1000, 1000);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, mBuilder.build());
        ReminderStore.getInstance().markShown(context, notificationId);
    }

    private Intent buildReminderIntent(int notificationType, int notificationId) {
        Intent intent = new Intent("com.seltavio.periodtracker.action.notification");
        intent.putExtra("notification", true);
        intent.putExtra("notification_type", notificationType);
        intent.putExtra("notification_id", notificationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Build intent for input period reminder.
     */
    private Intent buildInputPeriodIntent() {
        Intent intent = new Intent("com.seltavio.periodtracker.action.intputperiod");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        intent.putExtra("notification", true);
        // Calendar.MONTH is zero-based, so the third month is passed as 2.
        intent.putExtra("notification_date", AppSettings.DateUtil.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        intent.putExtra("notification_type", 64);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
