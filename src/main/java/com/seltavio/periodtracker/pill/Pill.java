/*
 * Holds one scheduled entry (a pill, patch, ring or injection) and builds the text shown for a
 * chosen day. loadFromJson stores the raw per-type settings string and parses the alarm time,
 * snooze and alert out of it. getDescription dispatches on getPillType to one of four describe
 * methods. Each of those reparses the same string, or reads it through a PillCompat subclass, for
 * its own cycle keys. Only today gets a computed cycle position, measured from getStartDate or
 * from stored ring records; every other day gets a dated label. toJson writes the stored columns
 * and carries the per-type settings only as the raw pill_type_json string.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;
import android.util.Log;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.model_compat.AlertSetting;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class is Serializable, its AlertSetting field must be serializable too, or writing
 * an instance fails at run time.
 */
public class Pill implements Serializable {

    /**
     * Exposed through getId and setId. toJson writes it as "_id", and describeRingPill uses it to
     * fetch this entry's ring records.
     */
    private long recordId;
    private long userId;
    private String name = "";
    /**
     * When this is zero, getDescription returns an empty string whatever the type; any other value
     * lets the type-specific text through.
     */
    private int classify;
    private long date;
    private String memo = "";

    private int notificationSwitch;

    private long startDate;
    private long endDate;
    /**
     * Selects the getDescription branch: 5 goes to the ring text, 7 to the patch text, 9 to the
     * injection text, and any other value to the continuous pill cycle.
     */
    private int pillType;

    private boolean active;

    /**
     * Not written by toJson, unlike pillExtensionJson, so it is lost when a pill travels only
     * through that JSON.
     */
    private String extraData = "";
    private String pillExtensionJson = "";
    /**
     * Only loadFromJson assigns this, since there is no setter. It holds the per-type settings
     * that the describe methods and the PillCompat subclasses parse again for their own keys.
     */
    private String pillTypeJson = "";
    /**
     * The alarm hour and minute, filled by loadFromJson. The describe methods apply them to the
     * start day or to today when they show the next dose or patch time.
     */
    private int hour;
    private int minute;
    private String describe = "";
    private int snoozeInterval;
    private int snoozeRepeat;
    /**
     * Stays null until loadFromJson or setAlertSetting assigns one; each PillCompat subclass calls
     * toJsonString on it when serializing.
     */
    private AlertSetting alertSetting;

    public long getId() {
        return recordId;
    }

    public void setId(long id) {
        this.recordId = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getNotificationSwitch() {
        return notificationSwitch;
    }

    public void setNotificationSwitch(int notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public int getSnoozeRepeat() {
        return snoozeRepeat;
    }

    public void setSnoozeRepeat(int snoozeRepeat) {
        this.snoozeRepeat = snoozeRepeat;
    }

    public int getPillType() {
        return pillType;
    }

    public void setPillType(int pillType) {
        this.pillType = pillType;
    }

    public String getPillTypeJson() {
        return pillTypeJson;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getPillExtensionJson() {
        return pillExtensionJson;
    }

    public void setPillExtensionJson(String pillExtensionJson) {
        this.pillExtensionJson = pillExtensionJson;
    }

    public AlertSetting getAlertSetting() {
        return alertSetting;
    }

    public void setAlertSetting(AlertSetting alertSetting) {
        this.alertSetting = alertSetting;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Keeps json as pillTypeJson before parsing, so the describe methods see the same text even
     * when parsing fails.
     */
    public void loadFromJson(Context context, String json) {
        this.pillTypeJson = json;
        // A null or empty string means no saved settings. The alarm takes the current hour and
        // minute, the start becomes today, and end date and snooze values become 0; describe keeps
        // whatever it held.
        if (json == null || json.equals("")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            setHour(c.get(Calendar.HOUR_OF_DAY));
            setMinute(c.get(Calendar.MINUTE));
            setStartDate(AppSettings.DateUtil.getToday());
            setEndDate(0L);
            setSnoozeInterval(0);
            setSnoozeRepeat(0);

            setAlertSetting(new AlertSetting(context, true));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys fall back to 0 or an empty string, so settings without hour and
                // minute give an alarm at 00:00. startDate and endDate are not touched on this
                // path.
                setHour(jsonObject
                        .optInt("hour", 0));
                setMinute(jsonObject
                        .optInt("minute", 0));
                setDescribe(jsonObject.optString(
                        "describe", ""));
                setSnoozeInterval(jsonObject.optInt(
                        "snooze_interval", 0));
                setSnoozeRepeat(jsonObject.optInt(
                        "snooze_repeat", 0));
                // The alert is rebuilt from its own nested JSON string stored under alert_setting,
                // which is the string each PillCompat subclass writes with
                // AlertSetting.toJsonString.
                setAlertSetting(new AlertSetting(context, jsonObject
                        .optString("alert_setting", "")));
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, because the opt calls do not. A
                // malformed string therefore changes none of the parsed fields, while pillTypeJson
                // still holds the bad text.
                e.printStackTrace();
            }
        }
    }

    /**
     * The detailed text appears for any time of today, as date is taken at the start of its day.
     * Any other day gets a short label for tomorrow, yesterday, a short date within the current
     * year, or a full date.
     */
    public String getDescription(BaseActivity activity, long date) {
        // The classify check comes first, so an entry with classify 0 never reaches the date
        // handling or the JSON parsing.
        if (getClassify() == 0) {
            return "";
        } else {
            // Moving to the start of the day lets each describe method test for today by plain
            // equality with getToday. For example, a timestamp at 15:30 today maps to today's
            // start and gets the detailed text.
            date = AppSettings.DateUtil.getDayStart(date, 0);
            switch (getPillType()) {
                case 5:
                    // 环
                    return describeRingPill(activity, this, date);

                case 7:
                    // 贴片
                    return describePatchPill(activity, this, date);

                case 9:
                    // 注射
                    return describeInjectionPill(activity, this, date);

                default:
                    return describeContinuousPill(activity, this, date);

            }
        }
    }

    /**
     * For today, shows either the first dose time, when the start lies ahead, or where today falls
     * in the cycle of active and break days. The cycle keys come from pillTypeJson, with defaults
     * 21, 7 and false. Every other day gets the pill_of label.
     */
    private String describeContinuousPill(BaseActivity activity, Pill pill,
                                          long date) {
        String describe;
        if (date == AppSettings.DateUtil.getToday()) {
            StringBuilder sb = new StringBuilder();
            int continueDays = 21;
            int breakDays = 7;
            boolean everydayPill = false;
            if (getPillTypeJson() != null
                    && !getPillTypeJson().equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(
                            getPillTypeJson());

                    // These keys are the ones PillBirthControl reads and writes, so settings saved
                    // there drive this cycle.
                    continueDays = jsonObj.optInt("continue_pill_days", 21);
                    breakDays = jsonObj.optInt("break_days", 7);
                    everydayPill = jsonObj.optBoolean("everyday_pill", false);
                } catch (JSONException e) {
                    // On a parse error the defaults of 21 active and 7 break days stay in force,
                    // and the error is logged under index 0.
                    GaTracker.getInstance().logError(activity, "Pill", 0, e, "");
                    e.printStackTrace();
                }
            }
            long pillStartDate = pill.getStartDate();
            // A start after today shows the first dose moment: the start day with the alarm hour
            // and minute set on it.
            if (pillStartDate > date) {
                sb.append(activity.getString(R.string.take_pill_time));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pillStartDate);
                calendar.set(Calendar.HOUR_OF_DAY, pill.getHour());
                calendar.set(Calendar.MINUTE, pill.getMinute());
                sb.append(AppSettings.DateUtil.formatDate(activity, calendar
                        .getTimeInMillis(), activity.locale));
            } else {
                // An everyday pill gets no cycle position, so once it has started its text for
                // today stays empty.
                if (!everydayPill) {
                    try {
                        // Counts whole days since the start. The millisecond span divided by
                        // 86400000 can be fractional when a daylight-saving change lies between
                        // the two dates, so it is rounded half up to the nearest whole day.
                        BigDecimal b = new BigDecimal((AppSettings.DateUtil.getDayStart(date,
                                0) - pillStartDate) / 86400000.0);
                        double days = b.setScale(0,
                                BigDecimal.ROUND_HALF_UP).intValue();
                        // Gives today's position in the repeating cycle of continueDays +
                        // breakDays. With 21 and 7, a date 30 days after the start gives 30 % 28 =
                        // 2, shown as day 3 of 21; 25 days gives 25, which falls in the break.
                        int totalDays = (int) days % (continueDays + breakDays);
                        // The unit word is picked for the continueDays count and reused unchanged
                        // for the break-day line.
                        String dayUnit = LanguageUtils
                                .getDayUnit(continueDays, activity)
                                .toLowerCase();
                        // Pill
                        if (totalDays < continueDays) {
                            // in Pill
                            if (activity.locale.getLanguage().toLowerCase().equals("es")) {
                                // Spanish builds the sentence from a literal; every other language
                                // fills take_pill_days with the day, the total and the unit.
                                sb.append("Pastilla" + (totalDays + 1) + " de " + continueDays);
                            } else {
                                sb.append(activity.getString(R.string.take_pill_days, totalDays + 1,
                                        continueDays, dayUnit));
                            }
                        } else {
                            // in NPill
                            int nPill = totalDays - continueDays + 1;
                            // nPill counts break days from 1: with 21 and 7, totalDays 25 gives 25
                            // - 21 + 1 = 5, shown as 5 of 7. A PillBirthControl is built only to
                            // read placebo_switch from the same settings, which chooses the
                            // placebo wording over the plain break tip.
                            PillBirthControl settingsBirth = new PillBirthControl(activity, pill);
                            if (settingsBirth.isPlaceboSwitch()) {
                                sb.append(activity.getString(R.string.placebo_pill_days));
                            } else {
                                sb.append(activity.getString(R.string.break_days_tip));
                            }
                            sb.append("\n\n");
                            if (activity.locale.getLanguage().toLowerCase().equals("es")) {
                                sb.append("Pastilla" + (nPill) + " de " + breakDays);
                            } else {
                                sb.append(activity.getString(R.string.take_pill_days, nPill,
                                        breakDays, dayUnit));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the arithmetic or the resource lookups is logged under
                        // index 1, and the text keeps whatever was appended before the failure.
                        GaTracker.getInstance().logError(activity, "Pill", 1, e, "");
                        e.printStackTrace();
                    }
                }
            }
            describe = sb.toString();
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == 1) {
            // A daysBetween of 1 or -1 from today gives the tomorrow or yesterday label. Otherwise
            // the label uses a short date within today's year, or a full date. The other three
            // describe methods repeat this ladder with their own string.
            describe = activity.getString(
                    R.string.pill_of,
                    activity.getString(R.string.tomorrow).toLowerCase());
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == -1) {
            describe = activity.getString(
                    R.string.pill_of,
                    activity.getString(R.string.yesterday).toLowerCase());
        } else if (AppSettings.DateUtil.getYear(date).equals(
                AppSettings.DateUtil.getYear(AppSettings.DateUtil
                        .getToday()))) {
            describe = activity.getString(
                    R.string.pill_of,
                    AppSettings.DateUtil.formatShortDate(activity, date,
                            activity.locale));
        } else {
            describe = activity.getString(
                    R.string.pill_of,
                    AppSettings.DateUtil.formatDate(activity, date,
                            activity.locale));
        }
        return describe;
    }

    /**
     * For today, shows the next injection date, found by stepping from the start date by the
     * interval that PillInjection reads. Every other day gets the injection_of label.
     */
    private String describeInjectionPill(BaseActivity activity, Pill pill,
                                         long date) {
        String describe;
        if (date == AppSettings.DateUtil.getToday()) {
            PillInjection injection = new PillInjection(activity, pill);
            // A start date on or after today is shown unchanged, because neither loop runs.
            long nextStartDate = pill.getStartDate();
            int week = injection.getWeek();
            // Unit 0 steps week * 7 days at a time until the date is reached. For example, a start
            // on the 1st with week 2 and today the 20th passes the 15th and stops on the 29th.
            if (injection.getUnit() == 0) {
                Calendar weekCal = Calendar.getInstance();
                weekCal.setTimeInMillis(nextStartDate);
                while (nextStartDate < date) {
                    weekCal.add(Calendar.DAY_OF_YEAR, week * 7);
                    nextStartDate = weekCal.getTimeInMillis();
                }
            } else {
                // Any other unit steps in months. Each step is recomputed from the original start
                // as start + n * week months, so a start on the 31st does not drift after a short
                // month. For example, a start on 10 January with week 3 and today 1 June passes 10
                // April and shows 10 July.
                int n = 0;
                Calendar cal = Calendar.getInstance();
                while (nextStartDate < date) {
                    n++;
                    cal.setTimeInMillis(pill.getStartDate());
                    cal.add(Calendar.MONTH, n * week);
                    nextStartDate = cal.getTimeInMillis();
                }
            }
            // The loops stop at the first value not before today, so an injection due today shows
            // today's date.
            describe = activity.getString(R.string.contraceptive_injection_next_time)
                    + " "
                    + AppSettings.DateUtil.formatDate(activity, nextStartDate, activity.locale);
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == 1) {
            describe = activity.getString(
                    R.string.injection_of,
                    activity.getString(R.string.tomorrow).toLowerCase());
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == -1) {
            describe = activity.getString(
                    R.string.injection_of,
                    activity.getString(R.string.yesterday).toLowerCase());
        } else if (AppSettings.DateUtil.getYear(date).equals(
                AppSettings.DateUtil.getYear(AppSettings.DateUtil
                        .getToday()))) {
            describe = activity.getString(
                    R.string.injection_of,
                    AppSettings.DateUtil.formatShortDate(activity, date,
                            activity.locale));
        } else {
            describe = activity.getString(
                    R.string.injection_of,
                    AppSettings.DateUtil.formatDate(activity, date,
                            activity.locale));
        }
        return describe;
    }

    /**
     * For today, treats the cycle as three 7-day patches (21 days) followed by break_days, which
     * defaults to 7. The text gives the next time to apply a patch and, while a patch is worn,
     * which patch and which day of it.
     */
    private String describePatchPill(BaseActivity activity, Pill pill, long date) {
        String describe;
        if (date == AppSettings.DateUtil.getToday()) {
            StringBuilder sb = new StringBuilder();
            int breakDays = 7;
            if (getPillTypeJson() != null
                    && !getPillTypeJson().equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(
                            getPillTypeJson());
                    breakDays = jsonObj.optInt("break_days", 7);
                } catch (JSONException e) {
                    // On a parse error the 7-day default stays in force, and the error is logged
                    // under index 3.
                    GaTracker.getInstance().logError(activity, "Pill", 3, e, "");
                    e.printStackTrace();
                }
            }
            long pillStartDate = pill.getStartDate();
            // A start after today shows the first application: the start day at the alarm hour and
            // minute.
            if (pillStartDate > date) {
                sb.append(activity.getString(R.string.apply_patch_time));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(pill.getStartDate());
                calendar.set(Calendar.HOUR_OF_DAY, pill.getHour());
                calendar.set(Calendar.MINUTE, pill.getMinute());
                sb.append(AppSettings.DateUtil.formatDate(activity, calendar
                        .getTimeInMillis(), activity.locale));
            } else {
                // Uses the same half-up rounding as the pill cycle, so a daylight-saving change
                // between the dates still gives a whole day count.
                BigDecimal b = new BigDecimal((AppSettings.DateUtil.getDayStart(date, 0) - pill
                        .getStartDate()) / 86400000.0);
                int days = b.setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue();

                // With the default 7 break days the cycle is 28 days, so a date 30 days after the
                // start gives totalDays 2, which is patch 1, day 3.
                int totalDays = days % (breakDays + 21);
                Log.e("value", totalDays + "..." + days);
                // Within the first 21 days the patch number is totalDays / 7 + 1 and its day is
                // totalDays % 7 + 1, so totalDays 9 gives patch 2, day 3.
                if (totalDays < 21) {
                    // in sticker
                    int sticker = totalDays / 7 + 1;
                    int stickerDay = totalDays % 7 + 1;
                    sb.append(activity.getString(R.string.apply_patch_time)
                            + " ");
                    // The alarm hour and minute are set on today before whole days are added, so
                    // the shown time is the alarm time.
                    Calendar calendar = calendarAt(date, pill.getHour(), pill.getMinute());
                    // Before the third patch, the next change is the day after this patch's
                    // seventh day: day 3 of patch 2 adds 7 - 3 + 1 = 5 days, reaching totalDays
                    // 14. On the third patch the break is skipped as well: totalDays 16 (day 3)
                    // adds 7 + 4 + 1 = 12, reaching 28, the next cycle.
                    if (sticker < 3) {
                        calendar.add(Calendar.DAY_OF_YEAR, 7 - stickerDay + 1);
                    } else {
                        calendar.add(Calendar.DAY_OF_YEAR, breakDays
                                + (7 - stickerDay) + 1);
                    }
                    sb.append(AppSettings.DateUtil.formatDate(activity, calendar
                            .getTimeInMillis(), activity.locale));
                    sb.append("\n\n");
                    // Sticker dayUnit
                    String patchUnit = activity.getResources().getString(
                            R.string.contracptive_patch)
                            .toLowerCase(activity.locale);

                    // Korean, Chinese (split on country CN versus other regions), Spanish and
                    // Russian build the sentence from literals. Every other language fills
                    // take_pill_days with the day, the patch word followed by its number, and an
                    // empty unit.
                    if (activity.locale.getLanguage().equals("ko")) {
                        sb.append("오늘은 "
                                + stickerDay
                                + "번째 장을 부착한 "
                                + sticker
                                + ""
                                + activity.getResources().getString(
                                R.string.contracptive_patch).toLowerCase(
                                activity.locale) + " 날입니다.");
                    } else if (activity.locale.getLanguage().equals("zh")) {
                        if ((activity.locale.getCountry() + "").equals("CN")) {
                            sb.append("今天是避孕贴第" + sticker + "贴的第"
                                    + stickerDay + "天");
                        } else {
                            sb.append("今天是避孕貼第" + sticker + "貼的第"
                                    + stickerDay + "天");
                        }
                    } else if (activity.locale.getLanguage().equals("es")) {
                        sb.append("Hoy es el día " + stickerDay + " del "
                                + sticker + " " + patchUnit);
                    } else if (activity.locale.getLanguage().equals("ru")) {
                        sb.append("Сегодня " + stickerDay + "дн. пластыря" + sticker);
                    } else {
                        sb.append(activity.getResources().getString(
                                R.string.take_pill_days, stickerDay,
                                patchUnit + sticker, ""));
                    }
                } else {
                    // in NPill
                    sb.append(activity.getString(R.string.apply_patch_time));
                    Calendar calendar = calendarAt(date, pill.getHour(), pill.getMinute());

                    // During the break, nPill is the break day counted from 1, and the next patch
                    // goes on the day after the last break day. For example, totalDays 23 with 7
                    // break days gives nPill 3 and adds 7 - 3 + 1 = 5 days, reaching 28.
                    int nPill = totalDays - 21 + 1;
                    calendar.add(Calendar.DAY_OF_YEAR, breakDays
                            - nPill + 1);
                    sb.append(AppSettings.DateUtil.formatDate(activity, calendar
                            .getTimeInMillis(), activity.locale));
                }
            }
            describe = sb.toString();
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == 1) {
            describe = activity.getString(
                    R.string.patch_of,
                    activity.getString(R.string.tomorrow).toLowerCase());
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == -1) {
            describe = activity.getString(
                    R.string.patch_of,
                    activity.getString(R.string.yesterday).toLowerCase());
        } else if (AppSettings.DateUtil.getYear(date).equals(
                AppSettings.DateUtil.getYear(AppSettings.DateUtil
                        .getToday()))) {
            describe = activity.getString(
                    R.string.patch_of,
                    AppSettings.DateUtil.formatShortDate(activity, date,
                            activity.locale));
        } else {
            describe = activity.getString(
                    R.string.patch_of,
                    AppSettings.DateUtil.formatDate(activity, date,
                            activity.locale));
        }
        return describe;
    }

    /**
     * For today, works from this entry's stored insert and remove records rather than from the
     * start date. The durations come from continue_days and break_days, with defaults 21 and 7;
     * this key differs from the pill's continue_pill_days. Every other day gets the ring_of label.
     */
    private String describeRingPill(BaseActivity activity, Pill pill, long date) {
        String describe;
        if (date == AppSettings.DateUtil.getToday()) {
            StringBuilder sb = new StringBuilder();

            int continueDays = 21;
            int breakDays = 7;
            if (getPillTypeJson() != null
                    && !getPillTypeJson().equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(
                            getPillTypeJson());

                    continueDays = jsonObj.optInt("continue_days", 21);
                    breakDays = jsonObj.optInt("break_days", 7);
                } catch (JSONException e) {
                    // On a parse error the defaults of 21 and 7 stay in force, and the error is
                    // logged under index 4.
                    GaTracker.getInstance().logError(activity, "Pill", 4, e, "");
                    e.printStackTrace();
                }
            }
            if (AppSettings.DateUtil.getDayStart(date, 0) <= AppSettings.DateUtil
                    .getToday()) {
                // The branches below treat records.get(0) as the newest record and the last
                // element as the oldest.
                PillRecordDao dao = new PillRecordDao();
                ArrayList<PillRecord> records = dao.getRecords(activity,
                        getId(), true);

                // With no records, and also when today is before even the oldest record, the text
                // for today stays empty.
                if (records.size() != 0) {
                    if (date >= records.get(0).getDate()) {
                        // date > first value
                        int interval = AppSettings.DateUtil.daysBetween(
                                records.get(0).getDate(), date);
                        PillRecord record = records.get(0);
                        // A status of -1 marks the newest record as a removal. Within breakDays of
                        // it, the text gives the reinsert date, the record date + breakDays; after
                        // that nothing is shown. For example, a removal 3 days ago with 7 break
                        // days shows a date 4 days ahead.
                        if (record.getStatus() == -1) {
                            // in remove
                            if (interval < breakDays) {
                                sb.append(activity
                                        .getString(R.string.insert_ring_time));
                                sb.append(" ");
                                sb.append(AppSettings.DateUtil.formatDate(activity,
                                        AppSettings.DateUtil.addDays(records
                                                .get(0).getDate(),
                                                breakDays), activity.locale));
                            }
                        } else {
                            // in insert
                            if (interval < continueDays) {
                                // After an insertion, within continueDays the text gives the
                                // removal date, the record date + continueDays. From then until
                                // continueDays + breakDays it gives the next insert date at the
                                // record date + both; later, nothing is shown. With 21 and 7, an
                                // insertion 25 days ago shows an insert date 3 days ahead.
                                sb.append(activity
                                        .getString(R.string.remove_ring_time));
                                sb.append(" ");
                                sb.append(AppSettings.DateUtil.formatDate(activity,
                                        AppSettings.DateUtil.addDays(records
                                                .get(0).getDate(),
                                                continueDays), activity.locale));
                            } else {
                                if (interval < continueDays
                                        + breakDays) {
                                    sb.append(activity
                                            .getString(R.string.insert_ring_time));
                                    sb.append(" ");
                                    sb.append(AppSettings.DateUtil
                                            .formatDate(activity,
                                                    AppSettings.DateUtil
                                                            .addDays(
                                                                    records
                                                                            .get(0)
                                                                            .getDate(),
                                                                    continueDays
                                                                            + breakDays),
                                                    activity.locale));
                                }
                            }
                        }
                    } else if (date >= records.get(records.size() - 1).getDate()) {
                        // date in first and last value
                        int index = 0;
                        // Today lies between the oldest and the newest record. The loop finds the
                        // first record, newest first, dated on or before today. The record just
                        // before it in the list, the next one after today, supplies the date
                        // shown. Its label follows its status: remove for -1, insert otherwise.
                        for (int i = 0; i < records.size(); i++) {
                            if (records.get(i).getDate() <= date) {
                                index = i;
                                break;
                            }
                        }
                        PillRecord record = records.get(index - 1);
                        if (record.getStatus() == -1) {
                            sb.append(activity
                                    .getString(R.string.remove_ring_time));
                        } else {
                            sb.append(activity
                                    .getString(R.string.insert_ring_time));
                        }
                        sb.append(" ");
                        sb.append(AppSettings.DateUtil.formatDate(
                                activity, record.getDate(),
                                activity.locale));
                    }
                }
            }
            describe = sb.toString();
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == 1) {
            describe = activity.getString(
                    R.string.ring_of,
                    activity.getString(R.string.tomorrow).toLowerCase());
        } else if (AppSettings.DateUtil.daysBetween(
                AppSettings.DateUtil.getToday(), date) == -1) {
            describe = activity.getString(
                    R.string.ring_of,
                    activity.getString(R.string.yesterday).toLowerCase());
        } else if (AppSettings.DateUtil.getYear(date).equals(
                AppSettings.DateUtil.getYear(AppSettings.DateUtil
                        .getToday()))) {
            describe = activity.getString(
                    R.string.ring_of,
                    AppSettings.DateUtil.formatShortDate(activity, date,
                            activity.locale));
        } else {
            describe = activity.getString(
                    R.string.ring_of,
                    AppSettings.DateUtil.formatDate(activity, date,
                            activity.locale));
        }
        return describe;
    }

    /**
     * Writes the stored columns under their column-style keys. Hour, minute, describe, snooze and
     * alert are not written separately; they travel inside pill_type_json, the string loadFromJson
     * parsed. A failing put is printed, and the object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("_id", getId());
            obj.put("uid", getUserId());
            obj.put("name", getName());
            obj.put("classify", getClassify());
            obj.put("date", getDate());
            obj.put("memo", getMemo());
            obj.put("pill_extension_json", getPillExtensionJson());
            obj.put("notification_switch", getNotificationSwitch());
            obj.put("start_date", getStartDate());
            obj.put("end_date", getEndDate());
            obj.put("pill_type", getPillType());
            obj.put("pill_type_json", getPillTypeJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns the start of date's day with the alarm hour and minute set. Seconds and milliseconds
     * stay as getDayStart left them, and the patch text then adds whole days through DAY_OF_YEAR.
     */
    private Calendar calendarAt(long date, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppSettings.DateUtil.getDayStart(date, 0));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }
}
