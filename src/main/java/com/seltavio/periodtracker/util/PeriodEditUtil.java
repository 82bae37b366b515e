/*
 * Keeps a date-keyed map of per-day flags that a calendar editing screen changes when days are
 * tapped, and turns that map back into stored periods and notes. buildDayMap fills the map from
 * AppSettings.periods: showAlarm marks a period's first day, showNotification its last day, and
 * both mark a one-day period. markNotedDays then adds wifiOnly and soundOn to days whose note has
 * a symptom level. toggleCheck edits the same map through cancelCheck, tryAutoExtendEnd and
 * tryAutoExtendOrWarn, and notifies the listener when the map changed. updatePeriods reads the
 * edited map in date order, rebuilds AppSettings.periods and the notes, and syncs the period
 * database.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.Handler;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodTypeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.FlagSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PeriodEditUtil {

    /**
     * Sent as the category of every GaTracker event from this class.
     */
    private static String TAG = "PeriodEditUtil";
    /**
     * Called with true by toggleCheck after the map has been changed; it is not called when a
     * dialog is shown instead.
     */
    OnChangedListener listener;
    /**
     * The caller's map, shared by reference, so every edit made here is visible to the caller and
     * to a later updatePeriods call. A date with no entry carries no flags.
     */
    HashMap<Long, FlagSettings> dayMap;
    /**
     * Used only as the period length passed to the short-period tip dialog.
     */
    private int periodLength;
    private Context context;

    /**
     * The map is stored as given, not copied.
     */
    public PeriodEditUtil(Context context, HashMap<Long, FlagSettings> dayMap, int periodLength, OnChangedListener listener) {
        this.context = context;
        this.dayMap = dayMap;
        this.periodLength = periodLength;
        this.listener = listener;
    }


    /**
     * Builds a fresh map with len + 1 entries per period, from the start date through start + len.
     * For example, a period of 4 days starting on the 10th fills the 10th to the 14th. If two
     * periods share a date, the later period in the list replaces the earlier entry.
     */
    public static HashMap<Long, FlagSettings> buildDayMap() {
        HashMap<Long, FlagSettings> dayMap = new HashMap<Long, FlagSettings>();
        for (int i = 0; i < AppSettings.periods.size(); i++) {
            PeriodCompat period = AppSettings.periods.get(i);
            // Taking the absolute value means a negative day count still fills forward from the
            // start date.
            int len = Math.abs(period.getPeriodDaysOrZero(true));
            for (int j = 0; j <= len; j++) {
                FlagSettings flags = new FlagSettings();

                if (j == 0) {// 开始日
                    // darkMode carries the period's pregnancy flag on its first day. updatePeriods
                    // reads it back from the start day only.
                    flags.setDarkMode(period.isPregnancy());
                    flags.setShowAlarm(true);
                    // With len 0 the loop runs once, so the single day is both start and end.
                    flags.setShowNotification(len == 0);
                } else if (j == len) {// 结束日
                    flags.setShowAlarm(false);
                    flags.setShowNotification(true);
                } else {// 中间日
                    flags.setShowAlarm(false);
                    flags.setShowNotification(false);
                }

                long date = AppSettings.dateUtil.addDays(period.getStartDate(), j);
                dayMap.put(date, flags);
            }
        }
        return dayMap;
    }


    /**
     * Reads the user's notes dated from startDay up to, but not including, endDay, and flags each
     * day that has a nonzero symptom level with wifiOnly and soundOn. Notes with level 0 leave the
     * map unchanged. Existing period flags on a day are kept, so a day can be both in a period and
     * noted.
     */
    public static void markNotedDays(Context context, HashMap<Long, FlagSettings> dayMap, long startDay, long endDay) {
        ArrayList<NoteCompat> notes = AppSettings.noteDb.queryNotesBySelection(context,
                "uid = " + AppSettings.getUid(context) + " and date >= " + startDay + " and date< " + endDay);
        for (int i = 0; i < notes.size(); i++) {
            NoteCompat note = notes.get(i);
            int symptom = note.getSymptomLevel();
            if (symptom != 0) {
                long days = note.getTimestamp();
                if (!dayMap.containsKey(days)) {
                    // A day that is not yet in the map gets showCalendar and showTip cleared, so
                    // toggleCheck does not treat it as an already checked day.
                    FlagSettings flags = new FlagSettings();
                    flags.setShowCalendar(false);
                    flags.setShowTip(false);
                    flags.setWifiOnly(true);
                    flags.setSoundOn(true);
                    dayMap.put(days, flags);
                } else {
                    FlagSettings flags = dayMap.get(days);
                    flags.setWifiOnly(true);
                    flags.setSoundOn(true);
                }
            }
        }
    }

    /**
     * Walks the map in ascending date order and pairs each showAlarm day with the next
     * showNotification day to form a period. A day with both flags becomes a one-day period, and
     * days with neither flag are skipped. Days flagged wifiOnly also have their note's symptom
     * level set or cleared. The rebuilt list then replaces AppSettings.periods, the handler is
     * signalled, and the database is synced by deleting changed periods and inserting new ones.
     */
    public static void updatePeriods(Context context, HashMap<Long, FlagSettings> dayMap, Handler handler, int msg) {
        ArrayList<PeriodCompat> originPeriods = new ArrayList<PeriodCompat>();
        // The snapshot is needed because AppSettings.periods is cleared further down, and the
        // database sync compares the new periods against the old ones.
        originPeriods.addAll(AppSettings.periods);

        ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>();
        Object[] days = dayMap.keySet().toArray();
        // The keys are Long objects, so the sort is ascending by date. The start-then-end pairing
        // below depends on this order.
        Arrays.sort(days);

        // period and startDate hold the period that is still open between its start day and its
        // end day.
        PeriodCompat period = new PeriodCompat();
        long startDate = 0;

        ArrayList<Long> addNoteDays = new ArrayList<Long>();
        ArrayList<Long> unmarkNoteDays = new ArrayList<Long>();

        for (int i = 0; i < days.length; i++) {
            long date = (Long) days[i];
            FlagSettings flags = dayMap.get(date);

            // Only note-marked days touch notes. The symptom level becomes 2 when soundOn is set
            // and it was 0, and 0 when soundOn is not set; the note is created if missing.
            if (flags.getWifiOnly()) {
                if (flags.getSoundOn()) {
                    addNoteDays.add(date);
                } else {
                    unmarkNoteDays.add(date);
                }
            }
            // A one-day period is added at once with 0 days and does not change startDate.
            if (flags.getShowAlarm() && flags.getShowNotification()) {
                period = new PeriodCompat();
                period.setStartDate(date);
                period.setPeriodDays(0);
                period.setPregnancy(flags.getDarkMode());
                periods.add(period);
            } else if (flags.getShowAlarm()) {
                period = new PeriodCompat();
                period.setStartDate(date);
                period.setPregnancy(flags.getDarkMode());
                startDate = date;
            } else if (flags.getShowNotification()) {
                // The length is measured from the open period's start date, matching buildDayMap,
                // which fills start through start + length.
                int len = AppSettings.dateUtil.daysBetween(startDate, date);
                period.setPeriodDays(len);
                periods.add(period);
            }
        }

        // An existing nonzero symptom level is kept; only a level of 0 becomes 2. A missing note
        // is created for that date. Every listed day is saved, even when nothing changed.
        for (int i = 0; i < addNoteDays.size(); i++) {
            long time = addNoteDays.get(i);
            NoteCompat note = AppSettings.noteDb.getNote(context, time, false);
            if (note == null) {
                note = new NoteCompat();
                note.setDate(time);
            }
            if (note.getSymptomLevel() == 0) {
                note.setSymptomLevel(2);
            }
            AppSettings.dateUtil.saveNote(context, AppSettings.noteDb, note);
        }

        // Whatever level the note had, it is forced to 0 and saved, and a note is created first if
        // none exists.
        for (int i = 0; i < unmarkNoteDays.size(); i++) {
            long time = unmarkNoteDays.get(i);
            NoteCompat note = AppSettings.noteDb.getNote(context, time, false);
            if (note == null) {
                note = new NoteCompat();
                note.setDate(time);
            }
            note.setSymptomLevel(0);
            AppSettings.dateUtil.saveNote(context, AppSettings.noteDb, note);
        }

        // Inserting at index 0 reverses the ascending order, so AppSettings.periods ends up newest
        // first. The cycle lengths set below still reach the list, because the same objects are
        // shared with it.
        AppSettings.periods.clear();
        for (int i = 0; i < periods.size(); i++) {
            PeriodCompat period1 = periods.get(i);
            AppSettings.periods.add(0, period1);
            // The last entry in ascending order is the newest period. Its cycle length is the
            // predicted one, since there is no later start to measure to.
            if (i == (periods.size() - 1)) {
                int cycleLength = AppSettings.dateUtil.calculateCycleLength(context, new PeriodCompat());
                period1.setCycleLength(cycleLength);
            } else {
                // Any other period gets its cycle length from the number of days between its start
                // and the next period's start, for example from a start on the 1st to one on the
                // 29th.
                PeriodCompat onePeriod = periods.get(i + 1);
                period1.setCycleLength(AppSettings.dateUtil.daysBetween(period1.getStartDate(), onePeriod.getStartDate()));
            }
        }

        // The pregnancy setting follows the newest period, and is false when no periods remain.
        if (AppSettings.periods.size() > 0) {
            AppSettings.setPregnancy(context, AppSettings.periods.get(0).isPregnancy());
        } else {
            AppSettings.setPregnancy(context, false);
        }
        // The handler is signalled once the in-memory list is final but before the database
        // deletes and inserts below.
        handler.sendEmptyMessage(msg);

        ArrayList<PeriodCompat> deletePeriod = new ArrayList<PeriodCompat>();
        // An original period is kept only if some new period has the same start date, the same
        // length (absolute value) and the same cycle length. A change in any of these deletes the
        // stored row by its start date.
        for (int i = 0; i < originPeriods.size(); i++) {
            PeriodCompat onePeriod = originPeriods.get(i);
            boolean has = false;
            for (int j = 0; j < periods.size(); j++) {
                PeriodCompat curPeriod = periods.get(j);
                if (curPeriod.getStartDate() == onePeriod.getStartDate() && curPeriod.getPeriodDays() == Math.abs(onePeriod.getPeriodDaysOrZero(true))
                        && curPeriod.getCycleLength() == onePeriod.getCycleLength()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                deletePeriod.add(onePeriod);
            }
        }

        for (int i = 0; i < deletePeriod.size(); i++) {
            PeriodCompat onePeriod = deletePeriod.get(i);
            GaTracker.getInstance().sendEventDefault(context, TAG, "updatePeriod-delete", "", null);
            AppSettings.noteDb.deletePeriod(context, onePeriod.getStartDate());
            // Removing it from the snapshot means the insert pass below no longer finds that start
            // date, so a changed period is deleted and then inserted again with its new values.
            originPeriods.remove(onePeriod);
        }

        // Inserts every new period whose start date does not match any remaining original. Periods
        // that matched in full are left untouched.
        for (int i = 0; i < periods.size(); i++) {
            PeriodCompat onePeriod = periods.get(i);
            boolean has = false;
            for (int j = 0; j < originPeriods.size(); j++) {
                PeriodCompat curPeriod = originPeriods.get(j);
                if (curPeriod.getStartDate() == onePeriod.getStartDate()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                GaTracker.getInstance().sendEventDefault(context, TAG, "updatePeriod-add", "", null);
                AppSettings.noteDb.insertPeriod(context, onePeriod);
            }
        }
    }

    /**
     * Does nothing when check is false. A day already flagged showTip is unchecked through
     * cancelCheck, and that path always notifies the listener. Otherwise the tap tries to extend a
     * nearby period, and the listener is notified only when the map actually changed.
     */
    public void toggleCheck(long date, boolean check) {
        boolean needUpdate = true;
        if (check) {
            // 取消选中
            if (dayMap.containsKey(date) && dayMap.get(date).getShowTip()) {
                cancelCheck(date);
                TrackLogger.getInstance().writeEntry(context, "cancel check " + AppSettings.dateUtil.formatDate(date));
            } else {
                // 自动扩展的天数取周期长度+2与7中的较大值
                int len = AppSettings.dateUtil.getPeriodLength(context);
                // The search reach is the period length + 2, but never below 7. A length of 5
                // gives 7, and a length of 6 gives 8.
                int lens = Math.max(7, len + 2);
                GaTracker.getInstance().sendEventDefault(context, TAG, "check-selectCheckStart-perioidLength-" + len + "-value-" + lens, "", null);
                // 寻找最近的, 自动扩展结束日期
                needUpdate = tryAutoExtendEnd(date, lens);
                TrackLogger.getInstance().writeEntry(context, "Do check " + AppSettings.dateUtil.formatDate(date));
            }
            if (needUpdate) {
                GaTracker.getInstance().sendEventDefault(context, TAG, "check-OnChangedListener", "", null);
                listener.onChanged(true);
            }
        }
    }

    /**
     * 扩展的规则：
     * 1. 若前扩展天数内有开始日，则将点击日设为结束日，中间的日期为经期
     * 2. 否则若后扩展天数内有选中日，且前2天没有选中日，则将点击日设为开始日
     * 3. 否则按前2天扩展，或添加/提示
     *
     * @return true - 已更新经期; false - 已显示提示框
     */
    private boolean tryAutoExtendEnd(long date, int lens) {
        boolean autoExtend = false;
        // step 1: 前 len d中，若有经期开始日，则尝试扩展
        for (int i = 1; i <= lens; i++) {
            long preDate = AppSettings.dateUtil.addDays(date, -i);
            // Both showTip and showAlarm are required, so only a checked start day qualifies here.
            if (dayMap.containsKey(preDate) && dayMap.get(preDate).getShowTip() && dayMap.get(preDate).getShowAlarm()) {
                autoExtend = true;
                // 前面有经期开始日，将点击日设为结束日
                FlagSettings flag = dayMap.get(preDate);
                // Clearing the end flag turns a one-day period into a start that the tapped day
                // now closes.
                flag.setShowNotification(false);
                dayMap.put(preDate, flag);
                if (!dayMap.containsKey(date)) {
                    flag = new FlagSettings();
                    flag.setShowAlarm(false);
                    flag.setShowNotification(true);
                    dayMap.put(date, flag);
                } else {
                    // An existing entry, such as a noted day, also gets showCalendar, showTip and
                    // wifiOnly set.
                    flag = dayMap.get(date);
                    flag.setShowAlarm(false);
                    flag.setShowNotification(true);
                    flag.setShowCalendar(true);
                    flag.setShowTip(true);
                    flag.setWifiOnly(true);
                    dayMap.put(date, flag);
                }

                // 后2天内若有开始日，则合并两段经期，并补齐中间的日期
                for (int j = 1; j <= 2; j++) {
                    long preDateTmp = AppSettings.dateUtil.addDays(date, j);
                    if (dayMap.containsKey(preDateTmp)) {
                        FlagSettings preFlag = dayMap.get(preDateTmp);
                        if (preFlag.getShowAlarm()) {
                            FlagSettings dateFlags = dayMap.get(date);
                            dateFlags.setShowNotification(false);
                            dayMap.put(date, dateFlags);

                            preFlag.setShowAlarm(false);
                            dayMap.put(preDateTmp, preFlag);

                            // k runs from 1 to j - 1, so only the j == 2 case fills a day, namely
                            // date + 1. Adjacent days leave no gap to fill.
                            for (int k = 1; k < j; k++) {
                                long preDateNeedSet = AppSettings.dateUtil.addDays(date, j - k);
                                if (dayMap.containsKey(preDateNeedSet)) {
                                    FlagSettings preFlagNeedSet = dayMap.get(preDateNeedSet);
                                    preFlagNeedSet.setShowTip(true);
                                    preFlagNeedSet.setShowCalendar(false);
                                } else {
                                    preFlag = new FlagSettings();
                                    preFlag.setShowAlarm(false);
                                    preFlag.setShowNotification(false);
                                    preFlag.setShowCalendar(false);
                                    dayMap.put(preDateNeedSet, preFlag);
                                }
                            }
                            break;
                        }
                    }
                }

                // 补齐开始日与点击日之间的日期
                for (int j = 1; j < i; j++) {
                    long preDateNeedSet = AppSettings.dateUtil.addDays(date, -j);
                    if (dayMap.containsKey(preDateNeedSet)) {
                        FlagSettings preFlagNeedSet = dayMap.get(preDateNeedSet);
                        preFlagNeedSet.setShowNotification(false);
                        preFlagNeedSet.setShowTip(true);
                        dayMap.put(preDateNeedSet, preFlagNeedSet);
                    } else {
                        FlagSettings preFlag = new FlagSettings();
                        preFlag.setShowAlarm(false);
                        preFlag.setShowNotification(false);
                        preFlag.setShowCalendar(false);
                        dayMap.put(preDateNeedSet, preFlag);
                    }
                }

                GaTracker.getInstance().sendEventDefault(context, TAG, "check-autoExtendEndIn5", "", null);
                break;
            }
        }

        // step 2尝试自动扩展前置经期
        if (!autoExtend) {
            for (int i = 1; i <= lens; i++) {
                long postDate = AppSettings.dateUtil.addDays(date, i);
                if (dayMap.containsKey(postDate) && dayMap.get(postDate).getShowTip()) {
                    autoExtend = true;
                    // 判断前两天是否有已经选择的日期，决定是否在当前日期和最近日期中间设置为经期
                    for (int j = 1; j <= 2; j++) {
                        long preDate = AppSettings.dateUtil.addDays(date, -j);
                        if (dayMap.containsKey(preDate) && dayMap.get(preDate).getShowTip()) {
                            autoExtend = false;
                            break;
                        }
                    }
                    if (autoExtend) {
                        FlagSettings flag = dayMap.get(postDate);
                        // The later day's darkMode moves to the tapped day, which becomes the new
                        // start, and it is cleared on the old start.
                        boolean darkMode = flag.getDarkMode();
                        flag.setShowAlarm(false);
                        flag.setDarkMode(false);
                        dayMap.put(postDate, flag);

                        // 当前点设置为开始日
                        if (!dayMap.containsKey(date)) {
                            // A new entry is only added to the map a few lines down, after its
                            // start flags are set.
                            flag = new FlagSettings();
                        } else {
                            flag = dayMap.get(date);
                            flag.setShowCalendar(true);
                            flag.setShowTip(true);
                            flag.setWifiOnly(true);
                            dayMap.put(date, flag);
                        }

                        flag.setShowAlarm(true);
                        flag.setShowNotification(false);
                        flag.setDarkMode(darkMode);
                        dayMap.put(date, flag);

                        // Days strictly between the new start and the old one become middle days
                        // with showCalendar cleared. Existing entries also get showTip and
                        // wifiOnly set.
                        for (int j = 1; j < i; j++) {
                            long postDateNeedSet = AppSettings.dateUtil.addDays(date, j);
                            if (!dayMap.containsKey(postDateNeedSet)) {
                                flag = new FlagSettings();
                            } else {
                                flag = dayMap.get(postDateNeedSet);
                                flag.setShowTip(true);
                                flag.setWifiOnly(true);
                            }

                            flag.setShowAlarm(false);
                            flag.setShowNotification(false);
                            flag.setShowCalendar(false);
                            dayMap.put(postDateNeedSet, flag);
                        }
                        GaTracker.getInstance().sendEventDefault(context, TAG, "check-autoExtendStartIn5", "", null);
                    }
                    // The scan stops at the first checked day ahead of the tap, whether or not it
                    // extended.
                    break;
                }
            }
        }


        // step 3 尝试按前2天扩展，否则直接添加或显示提示框
        if (!autoExtend) {
            return tryAutoExtendOrWarn(date, lens);
        } else {
            return true;
        }
    }

    /**
     * 前2天内有选中日则扩展到点击日；否则直接添加当前点，或显示提示框
     *
     * @return true - 已更新经期; false - 已显示提示框
     */
    private boolean tryAutoExtendOrWarn(long date, int lens) {
        boolean findEndFlag = false;
        for (int i = 1; i <= 2; i++) {
            long preDate = AppSettings.dateUtil.addDays(date, -i);
            if (dayMap.containsKey(preDate) && dayMap.get(preDate).getShowTip()) {
                findEndFlag = true;

                FlagSettings curFlags = dayMap.get(preDate);
                // The earlier checked day loses its end flag, so the period now runs on to the
                // tapped day.
                curFlags.setShowNotification(false);
                dayMap.put(preDate, curFlags);

                // 将点击日设为结束日，同时中间的天数赋值为经期
                if (!dayMap.containsKey(date)) {
                    curFlags = new FlagSettings();
                    curFlags.setShowAlarm(false);
                    curFlags.setShowNotification(true);
                    dayMap.put(date, curFlags);
                } else {
                    curFlags = dayMap.get(date);
                    curFlags.setShowAlarm(false);
                    curFlags.setShowNotification(true);
                    curFlags.setShowCalendar(true);
                    curFlags.setShowTip(true);
                    curFlags.setWifiOnly(true);
                    dayMap.put(date, curFlags);
                }

                // 后2天内若有开始日，则合并两段经期，并补齐中间的日期
                for (int j = 1; j <= 2; j++) {
                    long preDateTmp = AppSettings.dateUtil.addDays(date, j);
                    if (dayMap.containsKey(preDateTmp)) {
                        FlagSettings preFlag = dayMap.get(preDateTmp);
                        if (preFlag.getShowAlarm()) {
                            FlagSettings dateFlags = dayMap.get(date);
                            dateFlags.setShowNotification(false);
                            dayMap.put(date, dateFlags);

                            preFlag.setShowAlarm(false);
                            dayMap.put(preDateTmp, preFlag);

                            for (int k = 1; k < j; k++) {
                                long preDateNeedSet = AppSettings.dateUtil.addDays(date, j - k);
                                if (dayMap.containsKey(preDateNeedSet)) {
                                    FlagSettings preFlagNeedSet = dayMap.get(preDateNeedSet);
                                    preFlagNeedSet.setShowTip(true);
                                    preFlagNeedSet.setShowCalendar(false);
                                } else {
                                    preFlag = new FlagSettings();
                                    preFlag.setShowAlarm(false);
                                    preFlag.setShowNotification(false);
                                    preFlag.setShowCalendar(false);
                                    dayMap.put(preDateNeedSet, preFlag);
                                }
                            }
                            break;
                        }
                    }
                }

                // Only the i == 2 case fills a day, namely date - 1, as a middle day.
                for (int j = 1; j < i; j++) {
                    long preDateNeedSet = AppSettings.dateUtil.addDays(date, -j);
                    if (!dayMap.containsKey(preDateNeedSet)) {
                        curFlags = new FlagSettings();
                    } else {
                        curFlags = dayMap.get(preDateNeedSet);
                        curFlags.setShowTip(true);
                        curFlags.setWifiOnly(true);
                    }
                    curFlags.setShowAlarm(false);
                    curFlags.setShowNotification(false);
                    curFlags.setShowCalendar(false);
                    dayMap.put(preDateNeedSet, curFlags);
                }

                GaTracker.getInstance().sendEventDefault(context, TAG, "check-autoExtendEndIn2", "", null);
                break;
            }
        }

        if (findEndFlag) {
            return true;
        }

        // A checked day 3 to 10 days back counts as an earlier period nearby; no change is made
        // for it yet.
        for (int i = 3; i <= 10; i++) {
            long preDate = AppSettings.dateUtil.addDays(date, -i);
            if (dayMap.containsKey(preDate) && dayMap.get(preDate).getShowTip()) {
                findEndFlag = true;
                break;
            }
        }

        boolean findStartFlag = false;
        if (!findEndFlag) {
            // The forward search starts just beyond the range step 2 covered. For example, with a
            // period length of 5 and lens 7, it checks date + 8 through date + 16.
            int maxLens = AppSettings.dateUtil.getPeriodLength(context) + 1;
            for (int i = lens + 1; i <= maxLens + 10; i++) {
                long postDate = AppSettings.dateUtil.addDays(date, i);
                if (dayMap.containsKey(postDate) && dayMap.get(postDate).getShowTip()) {
                    findStartFlag = true;
                    break;
                }
            }
        }

        // findStartFlag=true表示其后有选中，向后查找；否则向前查找
        boolean findTipFlag = findEndFlag || findStartFlag;
        // With no checked day in either range, the tap becomes a one-day period, with both flags
        // set on the same day.
        if (!findTipFlag) {
            if (!dayMap.containsKey(date)) {
                FlagSettings dateFlag = new FlagSettings();
                dateFlag.setShowAlarm(true);
                dateFlag.setShowNotification(true);
                dayMap.put(date, dateFlag);
            } else {
                FlagSettings dateFlag = dayMap.get(date);
                dateFlag.setShowAlarm(true);
                dateFlag.setShowNotification(true);
                dateFlag.setShowCalendar(true);
                dateFlag.setShowTip(true);
                dateFlag.setWifiOnly(true);
                dayMap.put(date, dateFlag);
            }
            GaTracker.getInstance().sendEventDefault(context, TAG, "check-add", "", null);
            return true;
        } else {
            // 从点击日查找最近的开始日，若在15天内找到，则需要提示用户
            boolean nearStart = findStartFlag;
            int tmpCount = 0;
            int dayCount = 0;
            long pre = 0;
            for (int i = 1; ; i++) {
                dayCount = i;
                if (nearStart) {
                    pre = AppSettings.dateUtil.addDays(date, i);
                } else {
                    pre = AppSettings.dateUtil.addDays(date, -i);
                }
                FlagSettings preFlags = dayMap.get(pre);
                if (preFlags != null && preFlags.getShowNotification()) {
                    tmpCount = i;
                }
                // The double negation means the walk breaks when the day exists and has showAlarm
                // set.
                if (!(preFlags == null || !preFlags.getShowAlarm())) {
                    break;
                }

                if (i >= 15) {
                    break;
                }
            }

            // 从开始日继续向后查找结束日
            if (dayCount < 15 && nearStart) {
                tmpCount = dayCount - 1;
                FlagSettings preFlags;
                do {
                    tmpCount++;
                    long nextDate = AppSettings.dateUtil.addDays(date, tmpCount);
                    preFlags = dayMap.get(nextDate);
                } while ((preFlags == null || !preFlags.getShowNotification()) && (Math.abs(dayCount - tmpCount) < 15));
            }

            if (dayCount < 15) {
                GaTracker.getInstance().sendEventDefault(context, TAG, "check-ShowWeakTip", "", null);
                // The dialog gets the found start date, the span between that start and its end,
                // and the distance from the tap. The map is not changed here.
                new PeriodTypeDialog().showShortPeriodTip(context, periodLength, pre, Math.abs(dayCount - tmpCount), dayCount, new DayStatusListener(this, date), date);

                return false;
            }

            // 15天内未找到，直接将当前点设为开始日和结束日
            if (!dayMap.containsKey(date)) {
                FlagSettings dateFlag = new FlagSettings();
                dateFlag.setShowAlarm(true);
                dateFlag.setShowNotification(true);
                dayMap.put(date, dateFlag);
            } else {
                FlagSettings dateFlag = dayMap.get(date);
                dateFlag.setShowAlarm(true);
                dateFlag.setShowNotification(true);
                dateFlag.setShowCalendar(true);
                dateFlag.setShowTip(true);
                dateFlag.setWifiOnly(true);
                dayMap.put(date, dateFlag);
            }
            GaTracker.getInstance().sendEventDefault(context, TAG, "check-add", "", null);
        }
        return true;
    }

    /**
     * Expects the date to be in the map with showTip set, as toggleCheck checks. Tapped days carry
     * showCalendar, while days filled in by the extend methods do not. Tapping a filled day only
     * promotes it to tapped, without unchecking it. Throughout, a day with soundOn keeps its entry
     * with the period flags cleared, so its note mark survives; other days are removed.
     */
    private void cancelCheck(long date) {
        FlagSettings flags = dayMap.get(date);
        if (flags.getShowCalendar()) {
            GaTracker.getInstance().sendEventDefault(context, TAG, "discheck", "", null);
            if (flags.getShowAlarm() && flags.getShowNotification()) {
                // 经期开始与结束为同一天
                // 如果已经存在症状了，就仅仅将选中标识删掉就行了，否则直接删掉心情和记录
                if (flags.getSoundOn()) {
                    flags.setShowTip(false);
                    flags.setShowAlarm(false);
                    flags.setShowNotification(false);
                    flags.setShowCalendar(false);
                } else {
                    dayMap.remove(date);
                }
            } else if (flags.getShowAlarm()) {
                boolean dark = flags.getDarkMode();
                if (flags.getSoundOn()) {
                    flags.setShowTip(false);
                    flags.setShowAlarm(false);
                    flags.setShowNotification(false);
                    flags.setShowCalendar(false);
                } else {
                    dayMap.remove(date);
                }
                // 开始日，需要将中间的所有点删除，结束日,若结束日与开始日之间有其他日期，则从后一位扩展
                // 以最大日期作为循环上限
                long maxDate = 0;
                // maxDate is taken after the tapped day was removed, and it bounds the forward
                // walk when no tapped day follows.
                for (Long key : dayMap.keySet()) {
                    maxDate = Math.max(maxDate, key);
                }
                boolean isWhile = true;
                int pos = 0;
                do {
                    pos++;
                    long tmpDate = AppSettings.dateUtil.addDays(date, pos);
                    if (dayMap.containsKey(tmpDate) && dayMap.get(tmpDate).getShowTip()) {
                        FlagSettings oneFlag = dayMap.get(tmpDate);
                        if (oneFlag.getShowCalendar()) {
                            oneFlag.setShowAlarm(true);
                            oneFlag.setDarkMode(dark);
                            dayMap.put(tmpDate, oneFlag);
                            isWhile = false;
                        } else {
                            if (oneFlag.getSoundOn()) {
                                oneFlag.setShowTip(false);
                                oneFlag.setShowAlarm(false);
                                oneFlag.setShowNotification(false);
                                oneFlag.setShowCalendar(false);
                            } else {
                                dayMap.remove(tmpDate);
                            }
                        }
                    }
                    // 根据是否找到下一个点设置是否继续循环
                    if (isWhile) {
                        if (maxDate > tmpDate) {
                            isWhile = true;
                        } else {
                            isWhile = false;
                        }
                    }
                } while (isWhile);
            } else if (flags.getShowNotification()) {
                // 结束日
                if (flags.getSoundOn()) {
                    flags.setShowTip(false);
                    flags.setShowAlarm(false);
                    flags.setShowNotification(false);
                    flags.setShowCalendar(false);
                } else {
                    dayMap.remove(date);
                }
                // 设置前一个点为结束日
                long minDate = 0;
                // The first key is taken because minDate starts at 0, and after that only smaller
                // keys replace it, so minDate ends as the smallest date in the map.
                for (Long key : dayMap.keySet()) {
                    if (minDate >= key || minDate == 0) {
                        minDate = key;
                    }
                }

                boolean isWhile = true;
                int pos = 0;
                do {
                    pos++;
                    long tmpDate = AppSettings.dateUtil.addDays(date, -pos);
                    if (dayMap.containsKey(tmpDate) && dayMap.get(tmpDate).getShowTip()) {
                        FlagSettings oneFlag = dayMap.get(tmpDate);
                        if (oneFlag.getShowCalendar()) {
                            oneFlag.setShowNotification(true);
                            dayMap.put(tmpDate, oneFlag);
                            isWhile = false;
                        } else {
                            if (oneFlag.getSoundOn()) {
                                oneFlag.setShowTip(false);
                                oneFlag.setShowAlarm(false);
                                oneFlag.setShowNotification(false);
                                oneFlag.setShowCalendar(false);
                            } else {
                                dayMap.remove(tmpDate);
                            }
                        }
                    }
                    if (isWhile) {
                        if (minDate < tmpDate) {
                            isWhile = true;
                        } else {
                            isWhile = false;
                        }
                    } else {
                        isWhile = false;
                    }
                } while (isWhile);
            } else {
                // 经期中的点，这里需要考虑到，手动选中的都没事，还有第一个弱提示点和最后一个弱提示点也没事，但如果是中间某一个或某几条提示不见了，需要补点成为经期
                // 1、向前找开始日的点
                long minDate = 0;
                long maxDate = 0;
                for (Long key : dayMap.keySet()) {
                    if (minDate >= key || minDate == 0) {
                        minDate = key;
                    }

                    maxDate = Math.max(maxDate, key);
                }

                // 向前查找
                int len1 = 0;
                boolean isWhile = true;
                do {
                    len1++;
                    long tmpDate = AppSettings.dateUtil.addDays(date, -len1);
                    if (dayMap.containsKey(tmpDate) && dayMap.get(tmpDate).getShowCalendar()) {
                        isWhile = false;
                    }
                    if (isWhile) {
                        if (minDate < tmpDate) {
                            isWhile = true;
                        } else {
                            isWhile = false;
                        }
                    }
                } while (isWhile);

                // 向后查找
                int len2 = 0;
                isWhile = true;
                do {
                    len2++;
                    long tmpDate = AppSettings.dateUtil.addDays(date, len2);
                    if (dayMap.containsKey(tmpDate) && dayMap.get(tmpDate).getShowCalendar()) {
                        isWhile = false;
                    }
                    if (isWhile) {
                        if (maxDate > tmpDate) {
                            isWhile = true;
                        } else {
                            isWhile = false;
                        }
                    }
                } while (isWhile);

                // A total gap above 5 splits the period at the tapped day. For example, with
                // tapped days 3 before and 4 after, 3 + 4 = 7 splits it. With 2 before and 3
                // after, 2 + 3 = 5 keeps the period whole.
                if (len1 + len2 > 5) {
                    // 在该点拆分经期：前一段以前一个选中点为结束日，后一段以后一个选中点为开始日
                    for (int i = 1; i <= len1; i++) {
                        long tmpDate = AppSettings.dateUtil.addDays(date, -i);

                        FlagSettings tmpFlags = dayMap.get(tmpDate);
                        if (tmpFlags == null) {
                            tmpFlags = new FlagSettings();
                        }

                        // The farthest day back becomes the end of the first part. Days in between
                        // keep their entry only if they carry a note mark, and are otherwise
                        // removed.
                        if (i == len1) {
                            tmpFlags.setShowNotification(true);
                            dayMap.put(tmpDate, tmpFlags);
                        } else if (tmpFlags.getWifiOnly() || tmpFlags.getSoundOn()) {
                            tmpFlags.setShowTip(false);
                            tmpFlags.setShowCalendar(false);
                            dayMap.put(tmpDate, tmpFlags);
                        } else {
                            dayMap.remove(tmpDate);
                        }
                    }

                    for (int i = 1; i <= len2; i++) {
                        long tmpDate = AppSettings.dateUtil.addDays(date, i);

                        FlagSettings tmpFlags = dayMap.get(tmpDate);
                        if (tmpFlags == null) {
                            tmpFlags = new FlagSettings();
                        }

                        // The farthest day ahead becomes the start of the second part.
                        if (i == len2) {
                            tmpFlags.setShowAlarm(true);
                            dayMap.put(tmpDate, tmpFlags);
                        } else if (tmpFlags.getWifiOnly() || tmpFlags.getSoundOn()) {
                            tmpFlags.setShowTip(false);
                            tmpFlags.setShowCalendar(false);
                            dayMap.put(tmpDate, tmpFlags);
                        } else {
                            dayMap.remove(tmpDate);
                        }
                    }
                    // 这是个分割点, 这里分割，必须要删除
                    dayMap.remove(date);
                } else {
                    // 前后间隔较短，不拆分经期，仅更新该点标识
                    flags.setShowCalendar(false);
                    dayMap.put(date, flags);
                }
            }
        } else {
            // The day was a filled day, so it is promoted to a tapped day and the period itself is
            // left unchanged; toggleCheck still notifies the listener.
            GaTracker.getInstance().sendEventDefault(context, TAG, "check-fakeDischeck", "", null);
            flags.setShowCalendar(true);
            dayMap.put(date, flags);
        }
    }

    /**
     * Implemented by the owner of this editor and called with true after toggleCheck has changed
     * the map.
     */
    public interface OnChangedListener {
        public void onChanged(boolean isCheck);
    }
}
