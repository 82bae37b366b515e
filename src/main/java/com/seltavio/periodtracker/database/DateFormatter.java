package com.seltavio.periodtracker.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.periodcalendar.data.DatabaseHelper;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.CalendarCellBuilder;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.view.SymptomCatalog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and period helper, which is also the database object (it extends DatabaseUtils).
 * Dates are local: day starts, calendar-day arithmetic and day counts follow the default time
 * zone, so days that are 23 or 25 hours long count as one day. The day key (formatDate(long),
 * "yyyy-MM-dd") parses back with parseDate to the start of that day. Cycle arithmetic reads
 * AppSettings.periods, the current user's periods newest first; the period and note writes go
 * through the DatabaseUtils passed in and reload AppSettings.periods afterwards.
 */
public class DateFormatter extends DatabaseUtils {

    private static final long DAY = 86400000L;

    /**
     * Notes as they were before saveNote changed or deleteNote removed them, by row id, for
     * revertNote and restoreNote.
     */
    private static final HashMap<Long, NoteCompat> changedNotes = new HashMap<Long, NoteCompat>();
    private static final HashMap<Long, NoteCompat> deletedNotes = new HashMap<Long, NoteCompat>();

    public DateFormatter() {
    }

    // ---------------------------------------------------------------------------------------
    // Days.

    private static Calendar calendarAt(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Midnight at the start of the local day that contains time.
     */
    public static long startOfDay(long time) {
        Calendar calendar = calendarAt(time);
        clearTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static long getDayStart(long time) {
        return startOfDay(time);
    }

    public static long normalizeDate(long time) {
        return startOfDay(time);
    }

    /**
     * The day of time at hour:00 local time.
     */
    public static long getDayStart(long time, int hour) {
        Calendar calendar = calendarAt(time);
        clearTime(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    public static long normalizeDate(long time, int hour) {
        return getDayStart(time, hour);
    }

    public static long fromMillis(long time, int hour) {
        return getDayStart(time, hour);
    }

    /**
     * The last millisecond of the day that contains time.
     */
    public static long endOfDay(long time) {
        return addDays(startOfDay(time), 1) - 1;
    }

    public static long getToday() {
        return startOfDay(System.currentTimeMillis());
    }

    public static long today() {
        return getToday();
    }

    public static long nowMillis() {
        return getToday();
    }

    /**
     * Midnight of the given day; month is zero-based as in Calendar.
     */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDate(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public static long getDateMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    /**
     * time moved by days calendar days, keeping the time of day across daylight-saving changes.
     */
    public static long addDays(long time, int days) {
        Calendar calendar = calendarAt(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static long offsetDays(long time, int days) {
        return addDays(time, days);
    }

    /**
     * Local calendar day of time counted from 1970-01-01.
     */
    private static long dayNumber(long time) {
        Calendar local = calendarAt(time);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), DAY);
    }

    /**
     * Calendar days from the day of start to the day of end; negative when end is earlier. The
     * times of day do not count.
     */
    public static int daysBetween(long start, long end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    public static int getDaysBetween(long start, long end) {
        return daysBetween(start, end);
    }

    // ---------------------------------------------------------------------------------------
    // Months, weeks and years.

    /**
     * Days in the month; month is zero-based.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int lastDayOfMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    public static long startOfMonth(long time) {
        Calendar calendar = calendarAt(time);
        clearTime(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight at the start of the last day of the month that contains time.
     */
    public static long monthLastDay(long time) {
        Calendar calendar = calendarAt(startOfMonth(time));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the month that contains time.
     */
    public static long getMonthEnd(long time) {
        return endOfDay(monthLastDay(time));
    }

    public static long nextMonth(long time) {
        Calendar calendar = calendarAt(time);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long previousMonth(long time) {
        Calendar calendar = calendarAt(time);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * The twelve months up to the month of time: getRollingStart is the first day of the month
     * eleven months earlier, getRollingEndMonth the first day of the month of time.
     */
    public static long getRollingStart(long time) {
        Calendar calendar = calendarAt(startOfMonth(time));
        calendar.add(Calendar.MONTH, -11);
        return calendar.getTimeInMillis();
    }

    public static long getRollingEndMonth(long time) {
        return startOfMonth(time);
    }

    public static long getYearStart(long time) {
        Calendar calendar = calendarAt(time);
        clearTime(calendar);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the year that contains time.
     */
    public static long getYearEnd(long time) {
        Calendar calendar = calendarAt(getYearStart(time));
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static String getYear(long time) {
        return String.valueOf(calendarAt(time).get(Calendar.YEAR));
    }

    /**
     * Midnight of the first day of the week containing time, the first weekday being the one of
     * the app's locale.
     */
    public static long getWeekStart(long time, Context context) {
        Calendar calendar = Calendar.getInstance(context.getResources().getConfiguration().locale);
        calendar.setTimeInMillis(startOfDay(time));
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        return addDays(calendar.getTimeInMillis(), -back);
    }

    /**
     * x value of a day on the weight chart: the start of that day in milliseconds.
     */
    public static double toChartX(long time) {
        return (double) startOfDay(time);
    }

    // ---------------------------------------------------------------------------------------
    // Day keys and display formats.

    private static SimpleDateFormat keyFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The day key, "yyyy-MM-dd" in local time. parseDate turns it back into the start of the day.
     */
    public static String formatDate(long time) {
        return keyFormat().format(new Date(time));
    }

    public static String format(long time) {
        return formatDate(time);
    }

    public static String toDateKey(long time) {
        return formatDate(time);
    }

    public static String formatDateKey(long time) {
        return formatDate(time);
    }

    public static String toDateString(long time) {
        return formatDate(time);
    }

    public static String formatDay(long time) {
        return formatDate(time);
    }

    /**
     * The key of the day days after time.
     */
    public static String toDateKey(long time, int days) {
        return formatDate(addDays(time, days));
    }

    public static String formatDateKeyAfterDays(long time, int days) {
        return toDateKey(time, days);
    }

    /**
     * Start of the day named by a key from formatDate; 0 when the text is no key.
     */
    public static long parseDate(String key) {
        try {
            return keyFormat().parse(key).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseDateKey(String key) {
        return parseDate(key);
    }

    /**
     * Date and time for logs, "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * Compact date for event labels, "yyyyMMdd".
     */
    public static String formatDateShort(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /**
     * Year, month and day in the order and style of the locale.
     */
    public static String formatDate(Context context, long time, Locale locale) {
        return LanguageUtils.getLocaleDateFormatYMD(context, locale).format(new Date(time));
    }

    /** Year, month and day in the date format the user chose (BaseActivity.dateFormat). */
    public static String formatDate(Context context, long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String formatYmd(Context context, long time, Locale locale) {
        return formatDate(context, time, locale);
    }

    public static String formatLocalizedDate(Context context, long time, Locale locale) {
        return formatDate(context, time, locale);
    }

    public static String formatFullDate(Context context, long time, Locale locale) {
        return formatDate(context, time, locale);
    }

    public static String formatMonthYear(Context context, long time, Locale locale) {
        return LanguageUtils.getLocaleDateFormatYM(context, locale).format(new Date(time));
    }

    public static String formatShortDate(Context context, long time, Locale locale) {
        return LanguageUtils.getLocaleDateFormatMD(context, locale).format(new Date(time));
    }

    /**
     * The locale's date followed by the time in the device's 12 or 24 hour style.
     */
    public static String formatDateTime(Context context, long time, Locale locale) {
        Calendar calendar = calendarAt(time);
        return formatDate(context, time, locale) + " "
                + formatTime(context, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * The weekday's full name in the locale.
     */
    public static String formatWeek(Context context, long time, Locale locale) {
        return new SimpleDateFormat("EEEE", locale).format(new Date(time));
    }

    public static String formatYear(Context context, long time, Locale locale) {
        return new SimpleDateFormat("yyyy", locale).format(new Date(time));
    }

    /**
     * "HH:mm".
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * hour:minute in the device's 12 or 24 hour style.
     */
    public static String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /**
     * A day number as an ordinal where the language writes it after the number: "5º" in
     * Spanish, Italian and Portuguese, "5-й" in Russian, otherwise the plain number.
     */
    public static String formatDayNumber(int day, Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("es") || language.equals("it") || language.equals("pt")) {
            return day + "º";
        }
        if (language.equals("ru")) {
            return day + "-й";
        }
        return String.valueOf(day);
    }

    /**
     * The ordinal word part for a day number: "第" before it in Chinese, otherwise the English
     * suffix ("st", "nd", "rd", "th").
     */
    public static String getDaySuffix(int day, Locale locale) {
        if (locale.getLanguage().equals("zh")) {
            return "第";
        }
        int lastTwo = Math.abs(day) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (Math.abs(day) % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Stored periods and the cycles they give.

    private static ArrayList<PeriodCompat> periods() {
        return AppSettings.periods != null ? AppSettings.periods : new ArrayList<PeriodCompat>();
    }

    /**
     * Number of past values the averaging choices use: 0 one, 3 three, 2 six, 1 (smart) up to
     * twelve.
     */
    private static int averageCount(int type) {
        switch (type) {
            case 0:
                return 1;
            case 3:
                return 3;
            case 2:
                return 6;
            default:
                return 12;
        }
    }

    /**
     * The period days the user expects, as days after the start (one less than the count): the
     * length set by the user in fixed mode (type 4), otherwise the average over the latest
     * periods whose end was entered, or the set length while there are none.
     */
    public static int getPeriodLength(Context context) {
        int type = AppSettings.getAverageCycleType(context);
        int fixed = AppSettings.getPeriodLength(context);
        if (type == 4) {
            return fixed;
        }
        int count = averageCount(type);
        int sum = 0;
        int used = 0;
        for (PeriodCompat p : periods()) {
            if (used >= count) {
                break;
            }
            if (p.isPregnancy() || p.getPeriodDays() < 0) {
                continue;
            }
            sum += p.getPeriodDays();
            used++;
        }
        return used == 0 ? fixed : Math.round((float) sum / used);
    }

    public static int getDefaultMensesLength(Context context) {
        return getPeriodLength(context);
    }

    public static int getMensesLength(Context context) {
        return getPeriodLength(context);
    }

    /**
     * Predicted period days as a count, for the days drawn after the cycle.
     */
    public static int getFutureLength(Context context) {
        return getPeriodLength(context) + 1;
    }

    private static int indexOf(PeriodCompat p) {
        ArrayList<PeriodCompat> list = periods();
        for (int i = 0; i < list.size(); i++) {
            if (daysBetween(list.get(i).getStartDate(), p.getStartDate()) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cycle length of p. A stored period followed by a newer one lasts until that one starts.
     * The newest period, or one not stored (such as a new PeriodCompat), gets the predicted
     * length: in fixed mode (type 4) the length set by the user, otherwise the average of the
     * latest completed cycles, leaving out pregnancies and, when the user chose so, cycles of 20
     * days or less or 37 days or more. Without such cycles it is the set length.
     */
    public static int calculateCycleLength(Context context, PeriodCompat p) {
        ArrayList<PeriodCompat> list = periods();
        int index = indexOf(p);
        if (index > 0) {
            return daysBetween(p.getStartDate(), list.get(index - 1).getStartDate());
        }
        int type = AppSettings.getAverageType(context);
        int fixed = AppSettings.getFixedCycleLength(context, 28);
        if (type == 4) {
            return fixed;
        }
        boolean ignoreIrregular = AppSettings.isIgnoreIrregular(context);
        int count = averageCount(type);
        int sum = 0;
        int used = 0;
        for (int i = 1; i < list.size() && used < count; i++) {
            PeriodCompat older = list.get(i);
            if (older.isPregnancy()) {
                continue;
            }
            int length = daysBetween(older.getStartDate(), list.get(i - 1).getStartDate());
            if (ignoreIrregular && (length <= 20 || length >= 37)) {
                continue;
            }
            sum += length;
            used++;
        }
        return used == 0 ? fixed : Math.round((float) sum / used);
    }

    public static int getCycleLength(Context context, PeriodCompat p) {
        return calculateCycleLength(context, p);
    }

    public static int getCycleDays(Context context, PeriodCompat p) {
        return calculateCycleLength(context, p);
    }

    /**
     * The predicted cycle length.
     */
    public static int getCycleLength(Context context) {
        return calculateCycleLength(context, new PeriodCompat());
    }

    /**
     * The most period days (after the start day) that fit in p's cycle.
     */
    public static int getMaxPeriodLength(Context context, PeriodCompat p) {
        return calculateCycleLength(context, p) - 1;
    }

    public static int getMaxPeriodDays(Context context) {
        return getMaxPeriodLength(context, new PeriodCompat());
    }

    private static int cycleOf(Context context, PeriodCompat p) {
        return p.getCycleLength() > 0 ? p.getCycleLength() : calculateCycleLength(context, p);
    }

    /**
     * A predicted period: negative period days, as its end is not known.
     */
    private static PeriodCompat predicted(Context context, long start, int cycle) {
        return new PeriodCompat(start, -getPeriodLength(context), cycle, AppSettings.getCurrentUid(context), false);
    }

    /**
     * The cycle that contains date: the stored period that started last on or before it, or,
     * past the newest one's cycle, the predicted period whose cycle holds date. null before the
     * first period, and past a pregnancy.
     */
    public static PeriodCompat getCurrentPeriod(Context context, long date) {
        ArrayList<PeriodCompat> list = periods();
        long day = startOfDay(date);
        for (int i = 0; i < list.size(); i++) {
            PeriodCompat p = list.get(i);
            if (startOfDay(p.getStartDate()) > day) {
                continue;
            }
            if (i > 0 || p.isPregnancy()) {
                return p;
            }
            int cycle = cycleOf(context, p);
            if (cycle <= 0 || daysBetween(p.getStartDate(), day) < cycle) {
                return p;
            }
            int cycles = daysBetween(p.getStartDate(), day) / cycle;
            return predicted(context, startOfDay(addDays(p.getStartDate(), cycles * cycle)), cycle);
        }
        return null;
    }

    /**
     * The first period, stored or predicted, that starts after the day of date. null when
     * nothing follows (no periods, or a pregnancy last once pregnancy mode is off).
     */
    public static PeriodCompat getNextPeriod(Context context, long date) {
        ArrayList<PeriodCompat> list = periods();
        long day = startOfDay(date);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (startOfDay(list.get(i).getStartDate()) > day) {
                return list.get(i);
            }
        }
        if (list.isEmpty() || list.get(0).isPregnancy() && !AppSettings.isPregnant(context)) {
            return null;
        }
        PeriodCompat latest = list.get(0);
        int cycle = cycleOf(context, latest);
        if (cycle <= 0) {
            return null;
        }
        int cycles = daysBetween(latest.getStartDate(), day) / cycle + 1;
        return predicted(context, startOfDay(addDays(latest.getStartDate(), cycles * cycle)), cycle);
    }

    /**
     * The stored period near date: date lies between three days before its start and the end of
     * its period days (at least three days after the start). The nearest start wins; null when
     * none.
     */
    public static PeriodCompat findPeriod(Context context, long date) {
        PeriodCompat found = null;
        int best = Integer.MAX_VALUE;
        for (PeriodCompat p : periods()) {
            int offset = daysBetween(p.getStartDate(), date);
            int reach = Math.max(Math.abs(p.getPeriodDaysOrZero(true)), 3);
            if (offset >= -3 && offset <= reach && Math.abs(offset) < best) {
                best = Math.abs(offset);
                found = p;
            }
        }
        return found;
    }

    /**
     * The stored period whose last period day is the day of end; null when none.
     */
    public static PeriodCompat findPeriodByEnd(Context context, long end) {
        for (PeriodCompat p : periods()) {
            if (daysBetween(addDays(p.getStartDate(), Math.abs(p.getPeriodDaysOrZero(true))), end) == 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * The stored period whose start is the fewest days from date; null without periods.
     */
    public static PeriodCompat findNearestPeriod(Context context, long date) {
        PeriodCompat nearest = null;
        for (PeriodCompat p : periods()) {
            if (nearest == null || Math.abs(daysBetween(p.getStartDate(), date))
                    < Math.abs(daysBetween(nearest.getStartDate(), date))) {
                nearest = p;
            }
        }
        return nearest;
    }

    /**
     * The last period day of the stored period that starts on the day of start, or start itself
     * when none does.
     */
    public static long getPeriodEnd(long start) {
        for (PeriodCompat p : periods()) {
            if (daysBetween(p.getStartDate(), start) == 0) {
                return addDays(p.getStartDate(), Math.abs(p.getPeriodDaysOrZero(true)));
            }
        }
        return start;
    }

    /**
     * Stored periods whose period days overlap s to e, newest first.
     */
    public static ArrayList<PeriodCompat> getPeriodsBetween(Context context, long s, long e) {
        ArrayList<PeriodCompat> result = new ArrayList<PeriodCompat>();
        for (PeriodCompat p : periods()) {
            long end = addDays(p.getStartDate(), Math.abs(p.getPeriodDaysOrZero(true)));
            if (p.getStartDate() <= e && end >= startOfDay(s)) {
                result.add(p);
            }
        }
        return result;
    }

    public static ArrayList<PeriodCompat> getPeriods(Context context, long s, long e) {
        return getPeriodsBetween(context, s, e);
    }

    /**
     * Where to start reading periods for the days s to e: the start of the last stored period
     * that began on or before s, so that its period and fertile days reaching into the range are
     * included; s itself when there is none before e.
     */
    public static long getEarliestPeriodMillis(Context context, long s, long e) {
        for (PeriodCompat p : periods()) {
            if (p.getStartDate() <= s) {
                return p.getStartDate();
            }
        }
        return s;
    }

    /**
     * Start of the cycle that contains time, projecting the newest period's cycle length past
     * it; the first day of the month when there are no periods or time is before them.
     */
    public static long getCycleStart(long time) {
        ArrayList<PeriodCompat> list = periods();
        for (int i = 0; i < list.size(); i++) {
            PeriodCompat p = list.get(i);
            if (startOfDay(p.getStartDate()) > time) {
                continue;
            }
            int cycle = p.getCycleLength();
            if (i > 0 || p.isPregnancy() || cycle <= 0) {
                return startOfDay(p.getStartDate());
            }
            int cycles = daysBetween(p.getStartDate(), time) / cycle;
            return startOfDay(addDays(p.getStartDate(), cycles * cycle));
        }
        return startOfMonth(time);
    }

    /**
     * Day of the cycle (0 on its first day) that time falls on.
     */
    public static int getCycleIndex(long time) {
        return daysBetween(getCycleStart(time), time);
    }

    // ---------------------------------------------------------------------------------------
    // Ovulation, fertile window and pregnancy.

    /**
     * The luteal length the user expects (days from ovulation to the next period): the length
     * set by the user in fixed mode (type 4), otherwise the average over the latest completed
     * cycles that hold a positive ovulation test (choice 0 one cycle, 1 three), or the set length
     * (14 unless changed) while there are none.
     */
    public static int getOvulationLength(Context context, DatabaseUtils db) {
        int type = AppSettings.getOvulationAverageType(context);
        int fixed = AppSettings.getPreferences(context).getInt("ovulation_length", 14);
        if (type == 4) {
            return fixed;
        }
        int count = type == 0 ? 1 : 3;
        ArrayList<PeriodCompat> list = periods();
        int sum = 0;
        int used = 0;
        for (int i = 1; i < list.size() && used < count; i++) {
            PeriodCompat p = list.get(i);
            if (p.isPregnancy()) {
                continue;
            }
            int cycle = daysBetween(p.getStartDate(), list.get(i - 1).getStartDate());
            int luteal = measuredLuteal(context, db, p.getStartDate(), cycle);
            if (luteal > 0) {
                sum += luteal;
                used++;
            }
        }
        return used == 0 ? fixed : Math.round((float) sum / used);
    }

    public static int getOvulationDays(Context context, DatabaseUtils db) {
        return getOvulationLength(context, db);
    }

    /**
     * Luteal days of the cycle starting at start, from the last positive ovulation test in it:
     * ovulation is taken as the day after that test. 0 when the cycle holds no positive test.
     */
    private static int measuredLuteal(Context context, DatabaseUtils db, long start, int cycle) {
        if (cycle <= 0) {
            return 0;
        }
        LinkedHashMap<String, NoteCompat> notes = db.getNotesByDay(context, startOfDay(start),
                endOfDay(addDays(start, cycle - 1)));
        long lastPositive = -1;
        for (NoteCompat note : notes.values()) {
            if (note.getOvulationTest() == 1 && note.getDate() > lastPositive) {
                lastPositive = note.getDate();
            }
        }
        if (lastPositive < 0) {
            return 0;
        }
        int luteal = cycle - (daysBetween(start, lastPositive) + 1);
        return luteal > 0 ? luteal : 0;
    }

    /**
     * Luteal days of p's cycle, so that ovulation falls on day getCycleLength() - luteal from its
     * start. Measured from a positive ovulation test in the cycle when there is one, otherwise
     * the expected length from getOvulationLength. The value is negative when the user switched
     * ovulation prediction off: callers then draw no ovulation day.
     */
    public static int getLutealDays(Context context, DatabaseUtils db, PeriodCompat p) {
        int luteal = measuredLuteal(context, db, p.getStartDate(), p.getCycleLength());
        if (luteal <= 0) {
            luteal = getOvulationLength(context, db);
        }
        return AppSettings.isOvulationPredictionOn(context) ? luteal : -luteal;
    }

    public static int getCycleOffset(Context context, DatabaseUtils db, PeriodCompat p) {
        return getLutealDays(context, db, p);
    }

    public static int getOffset(Context context, DatabaseUtils db, PeriodCompat p) {
        return getLutealDays(context, db, p);
    }

    /**
     * Days of p's cycle, counted from its start day as 1: the first fertile day, the last fertile
     * day (the day after ovulation) and the ovulation day. The window opens five days before
     * ovulation, but not before the day after the period. Empty for cycles under 21 days and when
     * ovulation would fall within the period.
     */
    public static ArrayList<Integer> getFertileIndices(Context context, PeriodCompat p) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        int cycle = p.getCycleLength();
        int ovulation = cycle - Math.abs(getLutealDays(context, AppSettings.databaseUtils, p));
        int periodDays = Math.abs(p.getPeriodDaysOrZero(true));
        if (cycle < 21 || ovulation < periodDays + 1) {
            return indices;
        }
        indices.add(Math.max(ovulation - 5, periodDays + 1) + 1);
        indices.add(Math.min(ovulation + 1, cycle - 1) + 1);
        indices.add(ovulation + 1);
        return indices;
    }

    /**
     * Days from the start of p (the last period) to the day the pregnancy began, taken as the
     * expected ovulation day of a predicted cycle.
     */
    public static int calcPregnancyDate(Context context, PeriodCompat p) {
        int cycle = calculateCycleLength(context, new PeriodCompat());
        return Math.max(0, cycle - getOvulationLength(context, AppSettings.databaseUtils));
    }

    /**
     * The calendar state of one day: period, prediction, fertile and ovulation marks worked out
     * as for the month grid, with that day's note (or an empty one dated to the day).
     */
    public static Cell getCell(Context context, DatabaseUtils db, long date) {
        long day = startOfDay(date);
        String key = formatDate(day);
        Cell cell = null;
        ArrayList<PeriodCompat> list = periods();
        if (list.size() > 0) {
            long end = endOfDay(day);
            HashMap<String, Cell> cells = new CalendarCellBuilder().getPeriodCells(context,
                    AppSettings.dateFormatter, db, getEarliestPeriodMillis(context, day, end), end);
            cell = cells.get(key);
        }
        if (cell == null) {
            cell = new Cell();
            cell.getNote().setDate(day);
            cell.getNote().setUid(AppSettings.getCurrentUid(context));
        }
        NoteCompat note = db.getNotesByDay(context, day, endOfDay(day)).get(key);
        if (note != null) {
            cell.setNote(note);
        }
        cell.setDay(calendarAt(day).get(Calendar.DAY_OF_MONTH));
        if (list.isEmpty() || day > addDays(list.get(0).getStartDate(), list.get(0).getCycleLength())) {
            cell.setPrediction(true);
        }
        return cell;
    }

    public static Cell getNoteByDate(Context context, DatabaseUtils db, long date) {
        return getCell(context, db, date);
    }

    // ---------------------------------------------------------------------------------------
    // Period writes. Each reloads AppSettings.periods after a change.

    /**
     * Fixes the stored cycle length of the newest period that starts before time: the days to the
     * next stored start, or the predicted length when it is the newest. Pregnancies keep theirs.
     */
    private static void updateCycleBefore(Context context, DatabaseUtils db, long time) {
        for (PeriodCompat p : periods()) {
            if (startOfDay(p.getStartDate()) < startOfDay(time)) {
                if (!p.isPregnancy()) {
                    int cycle = calculateCycleLength(context, p);
                    if (cycle != p.getCycleLength()) {
                        p.setCycleLength(cycle);
                        db.updatePeriod(context, p);
                    }
                }
                return;
            }
        }
    }

    /**
     * Stores p as a new period of the current user. Its start is the one last set on it
     * (setStartMillis or setStartDate). Without period days it gets the expected ones as a
     * prediction (negative); its cycle length runs to the next stored start, or is the predicted
     * one. The cycle length of the period before it is updated.
     */
    public static boolean insertPeriod(Context context, DatabaseUtils db, PeriodCompat p) {
        if (p.getStartMillis() != p.getStartDate()) {
            p.setStartDate(p.getStartMillis());
        }
        p.setUid(AppSettings.getCurrentUid(context));
        if (p.getPeriodDays() == 0 && !p.isPregnancy()) {
            p.setPeriodDays(-getPeriodLength(context));
        }
        if (!p.isPregnancy() || p.getCycleLength() <= 0) {
            PeriodCompat newer = null;
            for (PeriodCompat q : periods()) {
                if (startOfDay(q.getStartDate()) > startOfDay(p.getStartDate())) {
                    newer = q;
                }
            }
            p.setCycleLength(newer != null ? daysBetween(p.getStartDate(), newer.getStartDate())
                    : calculateCycleLength(context, new PeriodCompat()));
        }
        boolean inserted = db.insertPeriod(context, p);
        if (inserted) {
            AppSettings.refreshPeriods(context);
            updateCycleBefore(context, db, p.getStartDate());
            updateCycleBefore(context, db, addDays(p.getStartDate(), 1));
            AppSettings.refreshPeriods(context);
        }
        return inserted;
    }

    public static boolean addPeriod(Context context, DatabaseUtils db, PeriodCompat p) {
        return insertPeriod(context, db, p);
    }

    public static boolean insertStart(Context context, DatabaseUtils db, PeriodCompat p) {
        return insertPeriod(context, db, p);
    }

    /**
     * Removes the period that starts on p's start day and updates the cycle length of the one
     * before it.
     */
    public static boolean deletePeriod(Context context, DatabaseUtils db, PeriodCompat p) {
        boolean deleted = db.deletePeriod(context, p.getStartDate());
        if (deleted) {
            AppSettings.refreshPeriods(context);
            updateCycleBefore(context, db, p.getStartDate());
            AppSettings.refreshPeriods(context);
        }
        return deleted;
    }

    /**
     * Stores p in place of the period that starts on its start day.
     */
    public static boolean replacePeriod(Context context, DatabaseUtils db, PeriodCompat p) {
        db.deletePeriod(context, p.getStartDate());
        boolean inserted = db.insertPeriod(context, p);
        AppSettings.refreshPeriods(context);
        return inserted;
    }

    /**
     * Writes p's changes to its row, or stores it as a new row when none matches.
     */
    public static boolean savePeriod(Context context, PeriodCompat p) {
        boolean saved = AppSettings.databaseUtils.updatePeriod(context, p);
        if (!saved) {
            saved = AppSettings.databaseUtils.insertPeriod(context, p);
        }
        AppSettings.refreshPeriods(context);
        return saved;
    }

    /**
     * Ends the period that started last on or before end on the day of end. false when there is
     * no such period.
     */
    public static boolean setPeriodEnd(Context context, DatabaseUtils db, long end) {
        for (PeriodCompat p : periods()) {
            if (startOfDay(p.getStartDate()) <= startOfDay(end)) {
                p.setPeriodDays(daysBetween(p.getStartDate(), end));
                boolean updated = db.updatePeriod(context, p);
                AppSettings.refreshPeriods(context);
                return updated;
            }
        }
        return false;
    }

    public static boolean updatePeriodEnd(Context context, DatabaseUtils db, long end) {
        return setPeriodEnd(context, db, end);
    }

    /**
     * Takes the entered end off the stored period whose last period day is the day of end: its
     * period days become the expected ones again, as a prediction (negative). false when no
     * period ends that day.
     */
    public static boolean deletePeriodEnd(Context context, DatabaseUtils db, long end) {
        PeriodCompat p = findPeriodByEnd(context, end);
        if (p == null || p.getPeriodDays() < 0) {
            return false;
        }
        p.setPeriodDays(-getPeriodLength(context));
        boolean updated = db.updatePeriod(context, p);
        AppSettings.refreshPeriods(context);
        return updated;
    }

    /**
     * A period whose start lies outside 1980 to 2050. A start stored in seconds is written back
     * in milliseconds; any other such row is removed.
     */
    public static void repairInvalidPeriod(Context context, DatabaseUtils db, PeriodCompat p) {
        long millis = p.getStartDate() * 1000L;
        if (millis >= 315550800000L && millis <= 2524626000000L) {
            p.setOriginalMensesStart(p.getStartDate());
            p.setStartDate(millis);
            db.updatePeriod(context, p);
        } else {
            db.deletePeriod(context, p.getStartDate());
        }
    }

    // ---------------------------------------------------------------------------------------
    // Notes.

    private static NoteCompat readNote(Cursor c) {
        return new NoteCompat(c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getInt(c.getColumnIndexOrThrow("uid")),
                c.getLong(c.getColumnIndexOrThrow("date")),
                c.getInt(c.getColumnIndexOrThrow("intimate")) == 1,
                c.getString(c.getColumnIndexOrThrow("note")),
                c.getString(c.getColumnIndexOrThrow("pill")),
                c.getDouble(c.getColumnIndexOrThrow("temperature")),
                c.getDouble(c.getColumnIndexOrThrow("weight")),
                c.getString(c.getColumnIndexOrThrow("symptoms")),
                c.getString(c.getColumnIndexOrThrow("moods")),
                c.getString(c.getColumnIndexOrThrow("temp1")));
    }

    /**
     * Notes matching selection (values passed as args), newest first, at most limit rows.
     */
    private static ArrayList<NoteCompat> readNotes(Context context, String selection, String[] args, String limit) {
        ArrayList<NoteCompat> notes = new ArrayList<NoteCompat>();
        DatabaseHelper helper = null;
        SQLiteDatabase sqlDb = null;
        Cursor cursor = null;
        try {
            helper = new DatabaseHelper(context);
            sqlDb = helper.getReadableDatabase();
            cursor = sqlDb.query("note", null, selection, args, null, null, "date desc", limit);
            while (cursor.moveToNext()) {
                notes.add(readNote(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (sqlDb != null)
                sqlDb.close();
            if (helper != null)
                helper.close();
        }
        return notes;
    }

    private static NoteCompat readNote(Context context, long id) {
        ArrayList<NoteCompat> notes = readNotes(context, "_id = ?", new String[]{String.valueOf(id)}, null);
        return notes.isEmpty() ? null : notes.get(0);
    }

    /**
     * Writes n to its row, or stores it as a new note of the current user when it has none. The
     * row as it was before is kept for revertNote.
     */
    public static boolean saveNote(Context context, DatabaseUtils db, NoteCompat n) {
        if (n.getId() >= 0) {
            NoteCompat before = readNote(context, n.getId());
            if (before != null && db.updateNote(context, n)) {
                changedNotes.put(n.getId(), before);
                return true;
            }
        }
        n.setUid(AppSettings.getCurrentUid(context));
        return db.insertNote(context, n);
    }

    public static boolean updateNote(Context context, DatabaseUtils db, NoteCompat n) {
        return saveNote(context, db, n);
    }

    /**
     * Writes back the note with row id as it was before the last saveNote changed it.
     */
    public static boolean revertNote(Context context, DatabaseUtils db, long id) {
        NoteCompat before = changedNotes.remove(id);
        return before != null && db.updateNote(context, before);
    }

    /**
     * Stores again the note with row id that deleteNote removed.
     */
    public static boolean restoreNote(Context context, DatabaseUtils db, long id) {
        NoteCompat deleted = deletedNotes.remove(id);
        return deleted != null && db.insertNote(context, deleted);
    }

    /**
     * Keeps the note for restoreNote, then deletes it.
     */
    @Override
    public boolean deleteNote(Context context, long id) {
        NoteCompat note = readNote(context, id);
        boolean deleted = super.deleteNote(context, id);
        if (deleted && note != null) {
            deletedNotes.put(id, note);
        }
        return deleted;
    }

    /**
     * The latest count intercourse notes of the current user dated at or before time, newest
     * first.
     */
    public static ArrayList<NoteCompat> getRecentNotes(Context context, long time, int count) {
        return readNotes(context, "uid = ? and date <= ? and intimate = 1",
                new String[]{String.valueOf(AppSettings.getCurrentUid(context)), String.valueOf(time)},
                String.valueOf(count));
    }

    /**
     * The notes of s to e by the start of their day, as the temperature chart looks them up.
     */
    public static HashMap<Long, NoteCompat> getNotes(Context context, DatabaseUtils db, long s, long e) {
        HashMap<Long, NoteCompat> notes = new HashMap<Long, NoteCompat>();
        for (NoteCompat n : db.getNotesByDay(context, s, e).values()) {
            notes.put(startOfDay(n.getDate()), n);
        }
        return notes;
    }

    private static HashMap<Double, Double> weights(Context context, DatabaseUtils db, long s, long e) {
        HashMap<Double, Double> points = new HashMap<Double, Double>();
        for (NoteCompat note : db.getNotesByDay(context, s, e).values()) {
            if (note.getWeight() > 0) {
                points.put(toChartX(note.getDate()), note.getWeight());
            }
        }
        return points;
    }

    /**
     * Weights by chart x over the twelve months up to the month of time.
     */
    public static HashMap<Double, Double> getRecentWeights(Context context, DatabaseUtils db, long time) {
        return weights(context, db, getRollingStart(time), getMonthEnd(getRollingEndMonth(time)));
    }

    public static HashMap<Double, Double> getYearWeights(Context context, DatabaseUtils db, long time) {
        return weights(context, db, getYearStart(time), getYearEnd(time));
    }

    public static HashMap<Double, Double> getWeekWeights(Context context, DatabaseUtils db, long time) {
        long start = getWeekStart(time, context);
        return weights(context, db, start, endOfDay(addDays(start, 6)));
    }

    /**
     * Symptom ids and their names whose name contains keyword (all when it is empty), in catalog
     * order.
     */
    public static LinkedHashMap<Integer, String> getSymptomNames(Context context, String keyword) {
        LinkedHashMap<Integer, String> names = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, HashMap<String, Integer>> catalog = new SymptomCatalog(context).getSymptomMap();
        String lower = keyword.toLowerCase();
        for (Integer id : catalog.keySet()) {
            String name = context.getString(catalog.get(id).get("name"));
            if (name.toLowerCase().contains(lower)) {
                names.put(id, name);
            }
        }
        return names;
    }

    // ---------------------------------------------------------------------------------------
    // Users.

    /**
     * Makes sure the current user (uid 0 while none is chosen) has a row; true when it has one.
     */
    public static boolean insertDefaultUser(Context context, DatabaseUtils db) {
        int uid = Math.max(AppSettings.getCurrentUid(context), 0);
        if (db.getUser(context, uid) != null) {
            return true;
        }
        return db.insertUser(context, new UserCompat(uid, "", "", "", "", "", "", ""));
    }

    public static boolean createDefaultUser(Context context, DatabaseUtils db) {
        return insertDefaultUser(context, db);
    }

    public static boolean initUser(Context context, DatabaseUtils db) {
        return insertDefaultUser(context, db);
    }

    public static boolean checkUid(Context context, DatabaseUtils db) {
        return insertDefaultUser(context, db);
    }

    // ---------------------------------------------------------------------------------------
    // Database calls under the names some screens use.

    public LinkedHashMap<String, NoteCompat> getNotesBetween(Context context, long s, long e) {
        return getNotesByDay(context, s, e);
    }

    public LinkedHashMap<Integer, Integer> filterNotes(HashMap<String, NoteCompat> noteMap, int product, long s) {
        return getSymptomDays(noteMap, product, s);
    }

    public NoteCompat getNote(Context context, long date, boolean retry) {
        return getNoteOnDate(context, date, retry);
    }

    public ArrayList<NoteCompat> getNotes(Context context, int limit, int start) {
        return getNotesPage(context, limit, start);
    }

    /**
     * The notes of s to e, one per day, oldest first.
     */
    public ArrayList<NoteCompat> getNotes(Context context, long s, long e) {
        return new ArrayList<NoteCompat>(getNotesByDay(context, s, e).values());
    }

    /**
     * Deletes the backup files the app keeps in its own backup folder.
     */
    public boolean deleteBackup(Context context) {
        return deleteTree(new File(BackupFileUtil.getInstance().getBackupDir(context)));
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Whether a restore keeps the notes and periods on the phone and adds the backup's to them
     * (preference "merge_notes", off by default) instead of replacing them.
     */
    public boolean isMergeEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("merge_notes", false);
    }

    /**
     * The same choice for the pills (preference "merge_pills", off by default).
     */
    public boolean isPillMergeEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("merge_pills", false);
    }
}
