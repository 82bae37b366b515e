/*
 * Holds the app's shared state in statics and wraps its settings file with typed getters and
 * setters, many of them aliases that read or write one key. The typed helpers read and write one
 * private preferences file through getInt, putInt and the like, committing each write at once. The
 * in-memory users and periods are filled by loadPeriods, which reads the current uid from that
 * same file, so a user switch means setCurrentUserId first and a reload after. PillManager opens,
 * uses and closes its own database helper on every call, logs failures to GaTracker and returns a
 * default (empty list, null or -1) instead of throwing.
 */
package com.seltavio.periodtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.data.PillDatabaseHelper;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillCompat;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide settings and shared state, all static: the one date/period helper that is also the
 * database object (under every name the screens use for it), the current user's periods (newest
 * first), the current user id, the app preferences (one file), the pill manager over PC_PILL.db
 * and the right-to-left check.
 */
public class AppSettings {

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private AppSettings() {
    }

    // ---------------------------------------------------------------------------------------
    // The date/period helper and database object, one instance under every name in use.

    private static final DateFormatter HELPER = new DateFormatter();

    /**
     * Each of these constants refers to HELPER, so state held by that object is shared through all
     * of them; loadPeriods reaches the database through databaseUtils, one of these names. A field
     * and a nested class may share the name DateUtil because Java keeps variable and type names
     * apart, and in expression position the field is the one chosen.
     */
    public static final DateFormatter DateUtil = HELPER, dateUtil = HELPER, dateFormatter = HELPER,
            noteDb = HELPER, NoteDb = HELPER, dbHelper = HELPER, databaseUtils = HELPER,
            dbUtils = HELPER, db = HELPER, database = HELPER, dbManager = HELPER,
            dataManager = HELPER, dataHelper = HELPER, periodDao = HELPER, periodStore = HELPER,
            userDao = HELPER, userManager = HELPER, userData = HELPER, sessionManager = HELPER,
            periodData = HELPER, currentUser = HELPER, currentUserId = HELPER, uidKey = HELPER,
            dbName = HELPER, DB_NAME = HELPER, DB_PATH = HELPER;

    /** The helper type, for files that import AppSettings.DateUtil and call it statically. */
    public static class DateUtil extends com.seltavio.periodtracker.database.DateUtil {
    }

    // ---------------------------------------------------------------------------------------
    // In-memory data.

    /** The current user's periods, newest start first. */
    public static ArrayList<PeriodCompat> periods = new ArrayList<>();
    /** Every stored user. */
    public static ArrayList<UserCompat> users = new ArrayList<>();
    /** Values kept for the life of the process; emptied by clearCache. */
    public static final HashMap<String, Object> cache = new HashMap<>();
    /**
     * Unlike the cache map, these two fields are not reset by clearCache; they keep their values
     * until assigned again.
     */
    public static Object cachedData;
    public static TimeZone cachedTimeZone;
    /** The bars' colours from the colour screen; loadBarColors reads them at start. */
    public static int actionBarColor;
    /**
     * Changing either colour alters nothing stored until saveBarColors writes both, and a restart
     * brings back the saved values through loadBarColors.
     */
    public static int statusBarColor;

    /**
     * Returns the live static list, not a copy, so changes made through it are seen by every
     * reader of periods until the next loadPeriods replaces the field.
     */
    public static ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }

    /**
     * Same list object as getPeriods returns.
     */
    public static ArrayList<PeriodCompat> getPeriodRecords() {
        return getPeriods();
    }

    /**
     * The live static list of users, replaced on each loadPeriods.
     */
    public static ArrayList<UserCompat> getUsers() {
        return users;
    }

    /** Reads the users and the current user's periods (newest first) from the database. */
    public static void loadPeriods(Context context) {
        // Both fields are reassigned rather than refilled, so a list obtained earlier from
        // getPeriods or getUsers keeps its earlier contents.
        users = databaseUtils.queryUsers(context, "", true);
        // The uid is read from the preferences at call time, so after setCurrentUserId this must
        // run again before periods belongs to the new user. The selection is built as text: uid 3
        // gives "uid=3"; being an int, the uid can only contribute digits and a sign.
        periods = databaseUtils.queryPeriods(context, "uid=" + getUid(context), "", true);
    }

    /**
     * Same reload as loadPeriods; refreshPeriodList, refreshCycleSettings and initDatabase below
     * do exactly the same, rereading both users and periods.
     */
    public static void refreshPeriods(Context context) {
        loadPeriods(context);
    }

    public static void refreshPeriodList(Context context) {
        loadPeriods(context);
    }

    public static void refreshCycleSettings(Context context) {
        loadPeriods(context);
    }

    public static void initDatabase(Context context) {
        loadPeriods(context);
    }

    /** Empties the process cache and reloads the data of the current user. */
    public static void clearCache(Context context) {
        // The map is emptied before the reload, so the reload starts from an empty map; cachedData
        // and cachedTimeZone stay as they are.
        cache.clear();
        loadPeriods(context);
    }

    /** The period log of the report screen: the current user's periods, read again. */
    public static ArrayList<PeriodCompat> getLogs(Context context) {
        // Every call queries the database again; a screen that needs the list several times can
        // keep the result instead of calling this repeatedly.
        loadPeriods(context);
        return periods;
    }

    /** Number of stored periods of the current user. */
    public static int getSdCardPeriodCount(Context context) {
        // Counts the in-memory list as last loaded, without reading the database; before any load
        // the initial empty list gives 0, and a null field also gives 0.
        return periods == null ? 0 : periods.size();
    }

    // ---------------------------------------------------------------------------------------
    // Preferences.

    private static final String PREFS_NAME = "settings";

    public static SharedPreferences getPreferences(Context context) {
        // The one file, named "settings", behind all typed helpers here; MODE_PRIVATE limits it to
        // this app, and since aliases delegate to the same key they always read the same value.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like getSharedPrefs and getUserPreferences, returns the same settings file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getUserPreferences(Context context) {
        return getPreferences(context);
    }

    /** The analytics error state, kept apart from the settings so it is not backed up. */
    public static SharedPreferences getGaPrefs(Context context) {
        // A second file, "ga", so clearing or restoring the settings file leaves the analytics
        // error state untouched.
        return context.getSharedPreferences("ga", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int def) {
        // Returns def only when the key is absent; a key stored under another type makes getInt
        // throw ClassCastException, so each key must keep one type across all its setters.
        return getPreferences(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        // commit writes to disk before returning, so it blocks the calling thread; its boolean
        // result is not used here. Each put opens its own editor, so two puts are two separate
        // writes.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    private static long getLong(Context context, String key, long def) {
        return getPreferences(context).getLong(key, def);
    }

    private static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    private static float getFloat(Context context, String key, float def) {
        // Stored as float; the double getters below widen it, so 55.1f comes back as about
        // 55.0999985.
        return getPreferences(context).getFloat(key, def);
    }

    private static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static String getString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // A null value removes the key, so the next getString returns that getter's default.
        getPreferences(context).edit().putString(key, value).commit();
    }

    // ---------------------------------------------------------------------------------------
    // Current user id: user 0 until another is chosen. The stored "uid" stays unset (read as -1
    // by the new-user setup) until the first user row is created, and the setup's first period
    // already belongs to user 0.

    public static int getUid(Context context) {
        // getCurrentUid, getCurrentUserId, getUserId, getActiveUserId, getDbVersion and
        // PillManager.countMissingPills all read this same key.
        return getInt(context, "uid", 0);
    }

    public static int getCurrentUid(Context context) {
        return getUid(context);
    }

    public static int getCurrentUserId(Context context) {
        return getUid(context);
    }

    public static int getUserId(Context context) {
        return getUid(context);
    }

    public static int getActiveUserId(Context context) {
        return getUid(context);
    }

    /**
     * The backup generation the data on the phone belongs to (see getGeneration); a restore puts
     * back the backup's own generation, or this one when the backup has none.
     */
    public static int getStoredUserId(Context context) {
        return getGeneration(context);
    }

    public static void setCurrentUserId(Context context, int uid) {
        // Only the preference changes; periods and users keep the earlier user's data until
        // loadPeriods runs.
        putInt(context, "uid", uid);
    }

    public static void setStoredUserId(Context context, int generation) {
        // Writes backup_generation, the key getStoredUserId and getGeneration read, not the uid
        // key.
        setBackupGeneration(context, generation);
    }

    public static void setCurrentUser(Context context, int uid) {
        // Same write as setCurrentUserId; periods is not reloaded here either.
        setCurrentUserId(context, uid);
    }

    // ---------------------------------------------------------------------------------------
    // Password copy and lock type (the password itself lives in the user table).

    public static void setPassword(Context context, String password) {
        // Stored as given under "password"; setLockPattern writes the same key, so a pattern
        // replaces a password and the other way round.
        putString(context, "password", password);
    }

    public static void setLockPattern(Context context, String pattern) {
        setPassword(context, pattern);
    }

    /** 0 password, 1 PIN. */
    public static void setPasswordType(Context context, int type) {
        // setLockType writes the same key, so the last call of either decides the lock type.
        putInt(context, "password_type", type);
    }

    public static void setLockType(Context context, int type) {
        setPasswordType(context, type);
    }

    /**
     * Where the forgot-password request is posted; the lock screens pass their own server address
     * as the default, which stands unless the "forgot_password_url" setting names another.
     */
    public static String getForgotPasswordUrl(Context context, String defaultUrl) {
        // A stored value wins whenever the key exists, even an empty string: getString falls back
        // to defaultUrl only when the key is absent.
        return getString(context, "forgot_password_url", defaultUrl);
    }

    /**
     * Base address of the app site's feeds (the day page's check, the forum post on the
     * intercourse pages); the screens pass their own language's address as the default, which
     * stands unless the "site_url" setting names another.
     */
    public static String getSiteUrl(Context context, String defaultUrl) {
        // Same rule as the other address getters: any stored value, empty included, replaces the
        // default.
        return getString(context, "site_url", defaultUrl);
    }

    /**
     * Where error reports are posted; the report sender passes its own server address as the
     * default, which stands unless the "report_url" setting names another.
     */
    public static String getReportUrl(Context context, String defaultUrl) {
        // Same rule again: the report address passed in stands only while "report_url" is absent.
        return getString(context, "report_url", defaultUrl);
    }

    // ---------------------------------------------------------------------------------------
    // Language, locale and layout direction.

    /** Language index for LanguageUtils.setAppLocale; -1 follows the system. */
    public static int getLanguage(Context context) {
        // Default -1 makes a fresh install follow the system language until setLanguage stores an
        // index.
        return getInt(context, "language", -1);
    }

    public static int getLanguageIndex(Context context) {
        return getLanguage(context);
    }

    public static void setLanguage(Context context, int index) {
        putInt(context, "language", index);
    }

    /** 1 where the new-user setup found a system language the home page offers next to English. */
    public static int getLanguageOption(Context context) {
        // 0 until the new-user setup stores 1.
        return getInt(context, "language_option", 0);
    }

    public static void setLanguageOption(Context context, int option) {
        putInt(context, "language_option", option);
    }

    public static void setCountryOption(Context context, int option) {
        putInt(context, "country_option", option);
    }

    public static boolean isRtlLanguage(Locale locale) {
        // Every right-to-left check below ends in this one call, so they all agree for a given
        // locale.
        return LanguageUtils.isRtlLanguage(locale);
    }

    public static boolean isRtl(Locale locale) {
        return isRtlLanguage(locale);
    }

    public static boolean isRightToLeft(Locale locale) {
        return isRtlLanguage(locale);
    }

    public static boolean isRtlLocale(Locale locale) {
        return isRtlLanguage(locale);
    }

    /** Right-to-left check for the locale the context's resources use. */
    public static boolean isRtlLayout(Context context) {
        // Judges the locale in the context's own configuration, so an activity whose resources
        // were switched to another language is judged by that language.
        return isRtlLanguage(context.getResources().getConfiguration().locale);
    }

    public static boolean isRtl(Context context) {
        return isRtlLayout(context);
    }

    /**
     * Date samples use English digits for right-to-left languages, whose locales format with
     * their own digits.
     */
    public static boolean shouldUseEnglish(Locale locale) {
        // For any locale this and isOvulationEnabled give opposite answers, since both rest on the
        // same check.
        return isRtlLanguage(locale);
    }

    /** The ovulation legends get their trailing info icons in left-to-right layouts. */
    public static boolean isOvulationEnabled(Locale locale) {
        return !isRtlLanguage(locale);
    }

    // ---------------------------------------------------------------------------------------
    // Units and body values.

    /** 0 Celsius, 1 Fahrenheit. */
    public static int getTempUnit(Context context) {
        // Celsius by default.
        return getInt(context, "temperature_unit", 0);
    }

    public static int getTemperatureUnit(Context context) {
        return getTempUnit(context);
    }

    public static int getTemperatureUnitIndex(Context context) {
        return getTempUnit(context);
    }

    public static void setTempUnit(Context context, int unit) {
        putInt(context, "temperature_unit", unit);
    }

    /** 0 pounds, 1 kilograms. */
    public static int getWeightUnit(Context context) {
        // Kilograms by default.
        return getInt(context, "weight_unit", 1);
    }

    public static void setWeightUnit(Context context, int unit) {
        putInt(context, "weight_unit", unit);
    }

    public static void setUnitOption(Context context, int unit) {
        // Writes weight_unit, the same key as setWeightUnit.
        setWeightUnit(context, unit);
    }

    /** Stored 0 or 3, the two height units. */
    public static int getHeightUnit(Context context) {
        // Default 0, the first of the two stored unit values.
        return getInt(context, "height_unit", 0);
    }

    public static void setHeightUnit(Context context, int unit) {
        putInt(context, "height_unit", unit);
    }

    public static void setUnit(Context context, int unit) {
        // Writes height_unit, the same key as setHeightUnit.
        setHeightUnit(context, unit);
    }

    public static double getWeight(Context context) {
        // Widened from float, so a weight saved as 55.1f reads as about 55.0999985; 0 means
        // nothing stored.
        return getFloat(context, "weight", 0f);
    }

    public static void setWeight(Context context, float weight) {
        putFloat(context, "weight", weight);
    }

    public static double getHeight(Context context) {
        // Same float widening as getWeight; 0 when no height is stored.
        return getFloat(context, "height", 0f);
    }

    public static void setHeight(Context context, float height) {
        putFloat(context, "height", height);
    }

    public static double getLastTemp(Context context) {
        // 0 until setLastTemp runs, in whatever unit the caller wrote it.
        return getFloat(context, "last_temp", 0f);
    }

    public static void setLastTemp(Context context, float temp) {
        putFloat(context, "last_temp", temp);
    }

    /** Basal temperature line of the chart, in Celsius. */
    public static float getBasalTemperature(Context context) {
        // 36.7 until the user sets a line; the float is returned without widening.
        return getFloat(context, "basal_temperature", 36.7f);
    }

    public static void setBasalTemperature(Context context, float temp) {
        putFloat(context, "basal_temperature", temp);
    }

    public static boolean isShowBmi(Context context) {
        // Shown by default until setBmiShown(context, false).
        return getBoolean(context, "show_bmi", true);
    }

    public static void setBmiShown(Context context, boolean shown) {
        putBoolean(context, "show_bmi", shown);
    }

    // ---------------------------------------------------------------------------------------
    // Calendar display.

    /** Stored date format; 9 is the system default, 0 to 8 the fixed patterns. */
    public static int getDateFormat(Context context) {
        return getInt(context, "date_format", 9);
    }

    public static void setCalendarOption(Context context, int format) {
        // setDateFormatOption writes the same key, so either stores the format getDateFormat
        // returns.
        putInt(context, "date_format", format);
    }

    public static void setDateFormatOption(Context context, int format) {
        setCalendarOption(context, format);
    }

    /** Reads the kept bar colours; the theme's own until the colour screen saves others. */
    public static void loadBarColors(Context context) {
        // Defaults are computed on every call from ThemeColors; any saved value, 0 included, wins
        // over them. Run this before reading the two colour fields, which are 0 until then.
        statusBarColor = getInt(context, "status_bar_color", ThemeColors.getDarkGreen());
        actionBarColor = getInt(context, "action_bar_color", ThemeColors.getGreenColor(context));
    }

    public static void saveBarColors(Context context) {
        // Two separate commits, so a reader between them can see the new status colour next to the
        // old action bar colour.
        putInt(context, "status_bar_color", statusBarColor);
        putInt(context, "action_bar_color", actionBarColor);
    }

    /** Stored 0, 1 or 6, the three first-day choices. */
    public static int getFirstDayOfWeek(Context context) {
        // Default 0, the first of the three stored choices.
        return getInt(context, "first_day_of_week", 0);
    }

    public static void setFirstDayOfWeek(Context context, int day) {
        putInt(context, "first_day_of_week", day);
    }

    public static float getDensity(Context context) {
        // Taken from the display metrics, not the settings: multiply a dp size by it for pixels,
        // e.g. 16 dp at density 2.0 gives 32 px.
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isShowIntercourse(Context context) {
        // Shown by default; isShowIntimacy and isIntercourseEnabled return this same switch.
        return getBoolean(context, "show_intercourse", true);
    }

    public static boolean isShowIntimacy(Context context) {
        return isShowIntercourse(context);
    }

    public static boolean isIntercourseEnabled(Context context) {
        return isShowIntercourse(context);
    }

    public static void setShowIntercourse(Context context, boolean show) {
        putBoolean(context, "show_intercourse", show);
    }

    /** Ovulation day and fertile window display; the fertile reminders depend on it. */
    public static boolean isShowOvulation(Context context) {
        // True by default. The nine getters below return this switch unchanged, so turning off the
        // ovulation display also makes isCycleDataReady and isAutoDetectEnabled false.
        return getBoolean(context, "show_ovulation", true);
    }

    public static boolean isShowFertile(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isShowFertility(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isFertileWindowShown(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isFertileEnabled(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isFertilityEnabled(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isOvulationShown(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isOvulationPredictionOn(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isCycleDataReady(Context context) {
        return isShowOvulation(context);
    }

    public static boolean isAutoDetectEnabled(Context context) {
        return isShowOvulation(context);
    }

    public static void setShowOvulation(Context context, boolean show) {
        putBoolean(context, "show_ovulation", show);
    }

    /** Predicted future periods; the period reminders depend on it. */
    public static boolean isShowFuturePeriod(Context context) {
        // True by default. The six getters below return this switch unchanged, so turning off
        // predicted periods also makes isNotificationEnabled and isNoteEnabled false.
        return getBoolean(context, "show_future_period", true);
    }

    public static boolean isShowFuture(Context context) {
        return isShowFuturePeriod(context);
    }

    public static boolean isShowPredictions(Context context) {
        return isShowFuturePeriod(context);
    }

    public static boolean isPeriodPredictionOn(Context context) {
        return isShowFuturePeriod(context);
    }

    public static boolean isPeriodEnabled(Context context) {
        return isShowFuturePeriod(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return isShowFuturePeriod(context);
    }

    public static boolean isNoteEnabled(Context context) {
        return isShowFuturePeriod(context);
    }

    public static void setShowFuturePeriod(Context context, boolean show) {
        putBoolean(context, "show_future_period", show);
    }

    /** Contraceptives in the calendar, and with them the pill reminders. */
    public static boolean isShowPill(Context context) {
        // True by default; the four getters below return this switch, so hiding contraceptives
        // also turns the pill alert checks off.
        return getBoolean(context, "show_pill", true);
    }

    public static boolean isContraceptiveEnabled(Context context) {
        return isShowPill(context);
    }

    public static boolean isBirthControlEnabled(Context context) {
        return isShowPill(context);
    }

    public static boolean isPillAlertEnabled(Context context) {
        return isShowPill(context);
    }

    public static boolean isPillNotificationEnabled(Context context) {
        return isShowPill(context);
    }

    public static void setShowPill(Context context, boolean show) {
        putBoolean(context, "show_pill", show);
    }

    public static void setShowHideEnabled(Context context, boolean show) {
        // Writes show_pill, so it switches the contraceptive display and with it every pill
        // reminder getter above.
        setShowPill(context, show);
    }

    public static boolean isShowPregnancyChance(Context context) {
        // True by default; isShowPregnanct, showPregnancyRate, isPregnancyRateEnabled and
        // isPregnancyEnabled all return it.
        return getBoolean(context, "show_pregnancy_chance", true);
    }

    public static boolean isShowPregnanct(Context context) {
        return isShowPregnancyChance(context);
    }

    public static boolean showPregnancyRate(Context context) {
        return isShowPregnancyChance(context);
    }

    public static boolean isPregnancyRateEnabled(Context context) {
        return isShowPregnancyChance(context);
    }

    public static boolean isPregnancyEnabled(Context context) {
        return isShowPregnancyChance(context);
    }

    public static void setShowPregnancyChance(Context context, boolean show) {
        putBoolean(context, "show_pregnancy_chance", show);
    }

    /** Condom option: 1 shown, 2 hidden (nothing stored counts as shown). */
    public static boolean isShowCondom(Context context) {
        // Only 2 hides the card: an absent key reads 0, so it shows, as do 1 and any other value
        // such as 5.
        return getInt(context, "condom_option", 0) != 2;
    }

    public static boolean isShowCondomOption(Context context) {
        return isShowCondom(context);
    }

    public static boolean getCondomOption(Context context) {
        return isShowCondom(context);
    }

    public static boolean isCondomCardVisible(Context context) {
        return isShowCondom(context);
    }

    public static boolean isProtectionEnabled(Context context) {
        return isShowCondom(context);
    }

    public static void setCondomOption(Context context, int option) {
        // Takes the raw int with no range check; only 2 hides the card, as isShowCondom reads it.
        putInt(context, "condom_option", option);
    }

    // Intercourse page cards, under the keys the popup menu writes.

    public static boolean getOrgOption(Context context) {
        // True until the popup menu stores false; each card getter below pairs with the key the
        // popup writes and defaults to shown.
        return getBoolean(context, "org_option", true);
    }

    public static boolean isOrgasmCardVisible(Context context) {
        return getOrgOption(context);
    }

    public static boolean getOrgReportOption(Context context) {
        return getBoolean(context, "org_report_option", true);
    }

    public static boolean isOrgasmReportCardVisible(Context context) {
        return getOrgReportOption(context);
    }

    public static boolean getSexTimesOption(Context context) {
        return getBoolean(context, "sex_times_option", true);
    }

    public static boolean isTimesCardVisible(Context context) {
        return getSexTimesOption(context);
    }

    public static boolean getChartOption(Context context) {
        return getBoolean(context, "chart_option", true);
    }

    public static boolean isSexChartCardVisible(Context context) {
        return getChartOption(context);
    }

    public static boolean getBbs1Option(Context context) {
        return getBoolean(context, "bbs1_option", true);
    }

    public static boolean isForumCardVisible(Context context) {
        return getBbs1Option(context);
    }

    public static boolean getFreqOption(Context context) {
        return getBoolean(context, "freq_option", true);
    }

    public static boolean isFrequencyCardVisible(Context context) {
        return getFreqOption(context);
    }

    public static boolean isCountdownHidden(Context context) {
        // These four flags default to false, so a fresh install shows the countdown, allows adding
        // periods and shows both the report period and the period status.
        return getBoolean(context, "countdown_hidden", false);
    }

    public static boolean isPeriodAddDisabled(Context context) {
        return getBoolean(context, "period_add_disabled", false);
    }

    public static boolean isReportPeriodHidden(Context context) {
        return getBoolean(context, "report_period_hidden", false);
    }

    public static boolean shouldHidePeriodStatus(Context context) {
        return getBoolean(context, "hide_period_status", false);
    }

    public static boolean isSyncEnabled(Context context) {
        // Sync is on until the key is stored as false.
        return getBoolean(context, "sync_enabled", true);
    }

    /** Comma-separated tab types of the report screen. */
    public static String getReportTabOrder(Context context) {
        // Default "2,3,4,5" gives four tabs when nothing is stored; the string is returned as is,
        // for the caller to split on commas.
        return getString(context, "report_tab_order", "2,3,4,5");
    }

    // ---------------------------------------------------------------------------------------
    // Cycle, period and ovulation settings.

    /** The cycle length set by the user. */
    public static int getCycleLength(Context context, int def) {
        // The caller supplies the default, so two screens passing different defaults can show
        // different lengths until one is stored.
        return getInt(context, "cycle_length", def);
    }

    public static int getFixedCycleLength(Context context, int def) {
        return getCycleLength(context, def);
    }

    public static void setCycleLength(Context context, int length) {
        // saveCycleLength and setFixedCycleLength write this same key.
        putInt(context, "cycle_length", length);
    }

    public static void saveCycleLength(Context context, int length) {
        setCycleLength(context, length);
    }

    public static void setFixedCycleLength(Context context, int length) {
        setCycleLength(context, length);
    }

    public static void setFixedCycleSaved(Context context, boolean saved) {
        putBoolean(context, "fixed_cycle_saved", saved);
    }

    /** The period length set by the user, stored as days minus one. */
    public static int getPeriodLength(Context context) {
        // Default 4 is a five-day period: setPeriodLength(context, 5) stores 4, and adding one to
        // the stored value gives the days.
        return getInt(context, "period_length", 4);
    }

    /** Takes the day count, as typed. */
    public static void setPeriodLength(Context context, int length) {
        // Subtracts one with no range check: 1 stores 0 and 0 stores -1.
        putInt(context, "period_length", length - 1);
    }

    /** Cycle prediction: 0 to 3 the averaging choices, 4 the cycle length set by the user. */
    public static int getAverageType(Context context) {
        // 0 by default, the first averaging choice.
        return getInt(context, "cycle_average_type", 0);
    }

    public static void setAverageType(Context context, int type) {
        putInt(context, "cycle_average_type", type);
    }

    public static void setPredictionMode(Context context, int type) {
        // Like setPeriodAverageType below, writes cycle_average_type, the cycle key, not
        // menses_average_type.
        setAverageType(context, type);
    }

    public static void setPeriodAverageType(Context context, int type) {
        setAverageType(context, type);
    }

    /** Period length prediction: 0 to 3 the averaging choices, 4 the length set by the user. */
    public static int getAverageCycleType(Context context) {
        // Reads menses_average_type, the period length key, which setMensesAverageType and
        // setAverageCycleType write.
        return getInt(context, "menses_average_type", 0);
    }

    public static void setMensesAverageType(Context context, int type) {
        putInt(context, "menses_average_type", type);
    }

    public static void setAverageCycleType(Context context, int type) {
        setMensesAverageType(context, type);
    }

    public static void setFixedPeriodMode(Context context) {
        // Stores 4, so period length predictions use the length set by the user.
        setMensesAverageType(context, 4);
    }

    /** Ovulation prediction: 0 to 3 the averaging choices, 4 the length set by the user. */
    public static int getOvulationAverageType(Context context) {
        // 0 by default; setOvulationPredictionType writes the same key.
        return getInt(context, "ovulation_average_type", 0);
    }

    public static void setOvulationAverageType(Context context, int type) {
        putInt(context, "ovulation_average_type", type);
    }

    public static void setOvulationPredictionType(Context context, int type) {
        setOvulationAverageType(context, type);
    }

    public static void setOvulationLength(Context context, int length) {
        putInt(context, "ovulation_length", length);
    }

    /** 1 when irregular cycles are left out of the average. */
    public static boolean isIgnoreIrregular(Context context) {
        // Only a stored 1 counts; 0, 2 or any other value reads as false.
        return getInt(context, "ignore_irregular", 0) == 1;
    }

    public static void setIgnoreIrregular(Context context, int ignore) {
        putInt(context, "ignore_irregular", ignore);
    }

    public static void setTrackingEnabled(Context context, int ignore) {
        // Writes ignore_irregular, the same key as setIgnoreIrregular, so passing 1 leaves
        // irregular cycles out of the average.
        setIgnoreIrregular(context, ignore);
    }

    public static void resetPeriodState(Context context, int state) {
        putInt(context, "period_state", state);
    }

    public static boolean isMergeDisabled(Context context) {
        return getBoolean(context, "merge_disabled", false);
    }

    /** Pregnancy mode, following the newest period. */
    public static boolean isPregnant(Context context) {
        // Off by default; isPregnancyMode, isInPregnancyMode and isPregnantMode return this same
        // switch.
        return getBoolean(context, "pregnancy_mode", false);
    }

    public static boolean isPregnancyMode(Context context) {
        return isPregnant(context);
    }

    public static boolean isInPregnancyMode(Context context) {
        return isPregnant(context);
    }

    public static boolean isPregnantMode(Context context) {
        return isPregnant(context);
    }

    public static void setPregnant(Context context, boolean pregnant) {
        // setPregnancyMode, setPregnancy and setFlag all write this one key.
        putBoolean(context, "pregnancy_mode", pregnant);
    }

    public static void setPregnancyMode(Context context, boolean pregnant) {
        setPregnant(context, pregnant);
    }

    public static void setPregnancy(Context context, boolean pregnant) {
        setPregnant(context, pregnant);
    }

    public static void setFlag(Context context, boolean pregnant) {
        setPregnant(context, pregnant);
    }

    /** Set when pregnancy mode was turned off by the user. */
    public static void setPregnancyOff(Context context, boolean off) {
        // A separate key from pregnancy_mode; storing it does not switch the mode itself.
        putBoolean(context, "pregnancy_off", off);
    }

    public static void setPregnancyTracking(Context context, boolean off) {
        setPregnancyOff(context, off);
    }

    public static int getPregnancySettingVisited(Context context) {
        // 0 until setPregnancySettingVisited stores another value.
        return getInt(context, "pregnancy_setting_visited", 0);
    }

    public static void setPregnancySettingVisited(Context context, int visited) {
        putInt(context, "pregnancy_setting_visited", visited);
    }

    // ---------------------------------------------------------------------------------------
    // Data state.

    /** Set after every change to the stored periods or notes. */
    public static void setDataChanged(Context context, boolean changed) {
        // setPeriodDataChanged, setRefreshNeeded and setPendingRefresh all write this one key;
        // pending_sync is a separate flag.
        putBoolean(context, "data_changed", changed);
    }

    public static void setPeriodDataChanged(Context context, boolean changed) {
        setDataChanged(context, changed);
    }

    public static void setRefreshNeeded(Context context, boolean changed) {
        setDataChanged(context, changed);
    }

    public static void setPendingRefresh(Context context, boolean changed) {
        setDataChanged(context, changed);
    }

    public static void setPendingSync(Context context, boolean pending) {
        putBoolean(context, "pending_sync", pending);
    }

    public static boolean isDataLoading(Context context) {
        return getBoolean(context, "data_loading", false);
    }

    public static void setPeriodEdited(Context context, boolean edited) {
        putBoolean(context, "period_edited", edited);
    }

    /** Whether the edit-period screen still shows its tip. */
    public static boolean shouldShowEditPeriodTip(Context context) {
        // True until resetPeriodData(context, false) is called, which writes this same key.
        return getBoolean(context, "edit_period_tip", true);
    }

    public static void resetPeriodData(Context context, boolean showTip) {
        putBoolean(context, "edit_period_tip", showTip);
    }

    public static int getStartSource(Context context) {
        // -1 until setStartSource stores a source.
        return getInt(context, "start_source", -1);
    }

    public static void setStartSource(Context context, int source) {
        putInt(context, "start_source", source);
    }

    // ---------------------------------------------------------------------------------------
    // Notes: symptoms, moods and entry order.

    /** Hidden symptom ids, each between commas (",51,52,"). */
    public static String getHiddenSymptoms(Context context) {
        // Default "," is the empty list. With each id between commas, a check for ",5," cannot
        // match inside ",51,".
        return getString(context, "hidden_symptoms", ",");
    }

    public static String getHiddenSymptomIds(Context context) {
        return getHiddenSymptoms(context);
    }

    /** Hidden ids of the customisation list: moods in display mode 1, symptoms otherwise. */
    public static String getSelectedIds(Context context, int displayMode) {
        // displayMode 1 reads hidden_list; 0, 2 or any other mode reads hidden_symptoms.
        return displayMode == 1 ? getHiddenList(context) : getHiddenSymptoms(context);
    }

    public static void saveSelectedIds(Context context, String ids, int displayMode) {
        // Writes the key getSelectedIds reads for the same mode, so save and load pair up for any
        // displayMode value.
        putString(context, displayMode == 1 ? "hidden_list" : "hidden_symptoms", ids);
    }

    /** Recently used symptom types, most recent first. */
    public static String getSymptomOrder(Context context) {
        // Empty until setSymptomTypes stores an order.
        return getString(context, "symptom_order", "");
    }

    public static void setSymptomTypes(Context context, String order) {
        putString(context, "symptom_order", order);
    }

    /** {"symp_rename_list":[{"id":"name"},...]}, or "" when nothing is renamed. */
    public static String getSymptomRenameJson(Context context) {
        return getString(context, "symp_rename_list", "");
    }

    /** Renames of the customisation list: moods in display mode 1, symptoms otherwise. */
    public static String getRenameJson(Context context, int displayMode) {
        // Same mode split as getSelectedIds: 1 returns the mood renames, anything else the symptom
        // renames.
        return displayMode == 1 ? getLabelList(context) : getSymptomRenameJson(context);
    }

    public static String getTagSuffix(Context context) {
        // Returns the symptom rename JSON, the same string as getSymptomRenameJson.
        return getSymptomRenameJson(context);
    }

    public static void saveRenameJson(Context context, String json, int displayMode) {
        // Mode 1 writes mood_rename_list, the key getLabelList reads; any other mode writes
        // symp_rename_list.
        putString(context, displayMode == 1 ? "mood_rename_list" : "symp_rename_list", json);
    }

    public static void setSymptomRenameList(Context context, String json) {
        // Mode 0 stores under symp_rename_list.
        saveRenameJson(context, json, 0);
    }

    /** {"symp_retype_list":[{"id":type},...]}, or "" when no symptom was moved. */
    public static String getSymptomRetypeList(Context context) {
        return getString(context, "symp_retype_list", "");
    }

    public static String getSymptomTypeSettings(Context context) {
        return getSymptomRetypeList(context);
    }

    public static void setSymptomRetypeList(Context context, String json) {
        // Overwrites the whole list; pass the full JSON, not a single entry.
        putString(context, "symp_retype_list", json);
    }

    /** Recently used moods, most recent first. */
    public static String getAllSymptomIds(Context context) {
        return getString(context, "all_symptom_ids", "");
    }

    public static void setAllSymptomIds(Context context, String ids) {
        // Overwrites the whole stored string.
        putString(context, "all_symptom_ids", ids);
    }

    /** Hidden mood ids, each between commas. */
    public static String getHiddenList(Context context) {
        // Default "," is the empty list, in the same comma-wrapped form as the hidden symptoms.
        return getString(context, "hidden_list", ",");
    }

    /** {"mood_rename_list":[{"id":"name"},...]}, or "". */
    public static String getLabelList(Context context) {
        return getString(context, "mood_rename_list", "");
    }

    public static void setMoodRenameList(Context context, String json) {
        // Same key that saveRenameJson writes for mode 1; saveMoodRenameList writes it too.
        putString(context, "mood_rename_list", json);
    }

    public static void saveMoodRenameList(Context context, String json) {
        setMoodRenameList(context, json);
    }

    /** Entry types in the order last used ("5,4,3,"). */
    public static String getEntryOrder(Context context) {
        // Each type is followed by a comma, so "5,4,3," splits into three entries and an empty
        // tail.
        return getString(context, "entry_order", "");
    }

    public static String getRecentInputs(Context context) {
        return getEntryOrder(context);
    }

    public static void setEntryOrder(Context context, String order) {
        // setRecentInputs writes the same key.
        putString(context, "entry_order", order);
    }

    public static void setRecentInputs(Context context, String order) {
        setEntryOrder(context, order);
    }

    // ---------------------------------------------------------------------------------------
    // Reminders.

    /** Enabled alerts: 1 period, 2 fertile window, 4 ovulation, 64 period input. */
    public static int getReminderFlags(Context context) {
        // A bit mask: 1|4 = 5 means period and ovulation alerts; 65 means period plus period
        // input. 0 means none.
        return getInt(context, "reminder_flags", 0);
    }

    /**
     * getAlertFlags, getCalendarFlags, getPredictOption and getReminderVersion all return this
     * same mask.
     */
    public static int getAlertFlags(Context context) {
        return getReminderFlags(context);
    }

    public static int getCalendarFlags(Context context) {
        return getReminderFlags(context);
    }

    public static int getPredictOption(Context context) {
        return getReminderFlags(context);
    }

    public static void setReminderFlags(Context context, int flags) {
        // Overwrites the whole mask; setCalendarFlags, setPredictOption, setMigrationFlags and
        // saveReminderSettings do too, so to add the fertile alert store getReminderFlags(context)
        // | 2.
        putInt(context, "reminder_flags", flags);
    }

    public static void setCalendarFlags(Context context, int flags) {
        setReminderFlags(context, flags);
    }

    public static void setPredictOption(Context context, int flags) {
        setReminderFlags(context, flags);
    }

    public static void setMigrationFlags(Context context, int flags) {
        setReminderFlags(context, flags);
    }

    public static void saveReminderSettings(Context context, int flags) {
        setReminderFlags(context, flags);
    }

    public static int getReminderVersion(Context context) {
        return getReminderFlags(context);
    }

    /** Period alert as JSON (day, hour, minute, describe), or "". */
    public static String getPeriodAlertJson(Context context) {
        // Empty until an alert is saved; getPeriodReminder and getPeriodReminderConfig return the
        // same string.
        return getString(context, "period_alert_json", "");
    }

    public static String getPeriodReminder(Context context) {
        return getPeriodAlertJson(context);
    }

    public static String getPeriodReminderConfig(Context context) {
        return getPeriodAlertJson(context);
    }

    public static void setPeriodAlertJson(Context context, String json) {
        putString(context, "period_alert_json", json);
    }

    public static void setPeriodReminder(Context context, String json) {
        setPeriodAlertJson(context, json);
    }

    public static String getFertilityAlertJson(Context context) {
        // Empty until a fertile window alert is saved; the two aliases below return it too.
        return getString(context, "fertility_alert_json", "");
    }

    public static String getFertilityReminder(Context context) {
        return getFertilityAlertJson(context);
    }

    public static String getFertileReminderConfig(Context context) {
        return getFertilityAlertJson(context);
    }

    public static void setFertilityAlertJson(Context context, String json) {
        putString(context, "fertility_alert_json", json);
    }

    public static void setFertilityReminder(Context context, String json) {
        setFertilityAlertJson(context, json);
    }

    public static String getOvulationAlertJson(Context context) {
        // Empty until an ovulation alert is saved; the two aliases below return it too.
        return getString(context, "ovulation_alert_json", "");
    }

    public static String getOvulationReminder(Context context) {
        return getOvulationAlertJson(context);
    }

    public static String getOvulationReminderConfig(Context context) {
        return getOvulationAlertJson(context);
    }

    public static void setOvulationAlertJson(Context context, String json) {
        putString(context, "ovulation_alert_json", json);
    }

    public static void setOvulationReminder(Context context, String json) {
        setOvulationAlertJson(context, json);
    }

    /** Reminder to enter a period that is due, as JSON, or "". */
    public static String getNextPeriodAlertJson(Context context) {
        // Reads period_input_alert_json, which setPeriodInputReminder writes.
        return getString(context, "period_input_alert_json", "");
    }

    public static String getPeriodInputReminder(Context context) {
        return getNextPeriodAlertJson(context);
    }

    public static String getInputPeriodReminderConfig(Context context) {
        return getNextPeriodAlertJson(context);
    }

    public static void setPeriodInputReminder(Context context, String json) {
        putString(context, "period_input_alert_json", json);
    }

    public static String getReminderCache(Context context) {
        // Empty string when nothing is cached.
        return getString(context, "reminder_cache", "");
    }

    public static void setReminderCache(Context context, String content) {
        putString(context, "reminder_cache", content);
    }

    public static String getSnoozeTable(Context context) {
        // Empty string when no table is stored.
        return getString(context, "snooze_table", "");
    }

    public static void setSnoozeTable(Context context, String table) {
        putString(context, "snooze_table", table);
    }

    /** Set after the job scheduler crashed on a job uid; alarms are used then. */
    public static boolean isJobServiceAvailable(Context context) {
        // The stored flag is inverted: absent or false means the job scheduler is used, true means
        // it is not.
        return !getBoolean(context, "job_uid_error", false);
    }

    public static void setJobUidError(Context context, boolean error) {
        putBoolean(context, "job_uid_error", error);
    }

    // ---------------------------------------------------------------------------------------
    // Pills.

    /** Pills taken today, as {"date": day, "pills": [...]}. */
    public static String getTodayPillJson(Context context) {
        // Empty until setDailyPillData stores the day's JSON.
        return getString(context, "today_pill_json", "");
    }

    public static void setDailyPillData(Context context, String json) {
        putString(context, "today_pill_json", json);
    }

    public static void setPillEntryMode(Context context, int mode) {
        putInt(context, "pill_entry_mode", mode);
    }

    /** Contraceptive pills added so far, for numbering new names. */
    public static int getPillCount(Context context) {
        // 0 on a fresh install; getContraceptivePillCount returns the same count.
        return getInt(context, "pill_count", 0);
    }

    public static int getContraceptivePillCount(Context context) {
        return getPillCount(context);
    }

    public static void setPillCount(Context context, int count) {
        putInt(context, "pill_count", count);
    }

    public static int getPatchCount(Context context) {
        return getInt(context, "patch_count", 0);
    }

    public static void setPatchCount(Context context, int count) {
        putInt(context, "patch_count", count);
    }

    public static int getVRingCount(Context context) {
        return getInt(context, "vring_count", 0);
    }

    public static void setVRingCount(Context context, int count) {
        putInt(context, "vring_count", count);
    }

    public static int getInjectionCount(Context context) {
        // 0 when nothing is stored.
        return getInt(context, "injection_count", 0);
    }

    public static int getRemainingPills(Context context) {
        return getInt(context, "remaining_pills", 0);
    }

    public static boolean isShowInjectionTip(Context context) {
        // True until setInjectionTipVisible(context, false).
        return getBoolean(context, "injection_tip", true);
    }

    public static void setInjectionTipVisible(Context context, boolean visible) {
        putBoolean(context, "injection_tip", visible);
    }

    public static boolean shouldShowTip(Context context) {
        // Reads patch_tip, which setPatchTipVisible writes.
        return getBoolean(context, "patch_tip", true);
    }

    public static void setPatchTipVisible(Context context, boolean visible) {
        putBoolean(context, "patch_tip", visible);
    }

    /** Whether the pill screen shows its tip; setShowPillTip(context, false) turns it off. */
    public static boolean isShowPillTip(Context context) {
        return getBoolean(context, "pill_tip", true);
    }

    public static void setShowPillTip(Context context, boolean show) {
        putBoolean(context, "pill_tip", show);
    }

    /** Whether the ring screen shows its tip; setShowVRingTip(context, false) turns it off. */
    public static boolean isShowVRingTip(Context context) {
        return getBoolean(context, "vring_tip", true);
    }

    public static void setShowVRingTip(Context context, boolean show) {
        putBoolean(context, "vring_tip", show);
    }

    /** One more than the highest pill id stored. */
    public static int getNextPillId(Context context) {
        // Opens its own helper and database each call; the finally block closes cursor, database
        // and helper in that order whatever happens.
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays 1 when the query throws or returns no row.
        int next = 1;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getReadableDatabase();
            // Ids 3 and 7 stored give max 7, so the next id is 8.
            cursor = db.rawQuery("select max(_id) from pill", null);
            if (cursor.moveToFirst()) {
                next = cursor.getInt(0) + 1;
            }
        } catch (Exception e) {
            // The error is logged with code 0 and printed, then the method still returns next.
            GaTracker.getInstance().logError(context, "AppSettings", 0, e, "");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return next;
    }

    // ---------------------------------------------------------------------------------------
    // Backup.

    /** The Google Drive account backups go to, or "" when none is linked. */
    public static String getGoogleDriveAccount(Context context) {
        // Empty until an account is linked; getDriveAccount, getAccountName, getBackupAccount and
        // getBackupFile return this same string.
        return getString(context, "google_drive_account", "");
    }

    public static String getDriveAccount(Context context) {
        return getGoogleDriveAccount(context);
    }

    public static String getAccountName(Context context) {
        return getGoogleDriveAccount(context);
    }

    public static String getBackupAccount(Context context) {
        return getGoogleDriveAccount(context);
    }

    public static String getBackupFile(Context context) {
        return getGoogleDriveAccount(context);
    }

    /**
     * setDriveAccount, setGoogleAccount, setAccountName and saveAccountName write this key too.
     */
    public static void setGoogleDriveAccount(Context context, String account) {
        putString(context, "google_drive_account", account);
    }

    public static void setDriveAccount(Context context, String account) {
        setGoogleDriveAccount(context, account);
    }

    public static void setGoogleAccount(Context context, String account) {
        setGoogleDriveAccount(context, account);
    }

    public static void setAccountName(Context context, String account) {
        setGoogleDriveAccount(context, account);
    }

    public static void saveAccountName(Context context, String account) {
        setGoogleDriveAccount(context, account);
    }

    public static int getGoogleDriveNewFlag(Context context) {
        // 0 until setGoogleDriveNewFlag stores another value.
        return getInt(context, "google_drive_new_flag", 0);
    }

    public static void setGoogleDriveNewFlag(Context context, int flag) {
        putInt(context, "google_drive_new_flag", flag);
    }

    /** Backup reminder: 0 or 2 weekly, 1 or 3 monthly, -1 off. */
    public static int getBackupReminderType(Context context, int def) {
        // The caller supplies the default, e.g. 0 for weekly when nothing is stored.
        return getInt(context, "backup_reminder_type", def);
    }

    public static int getBackupReminder(Context context, int def) {
        return getBackupReminderType(context, def);
    }

    public static void setBackupReminderType(Context context, int type) {
        putInt(context, "backup_reminder_type", type);
    }

    public static void setSelectedOption(Context context, int type) {
        // setSelectedOption and clearBackupReminder both write this same key; clearing means
        // passing -1.
        setBackupReminderType(context, type);
    }

    public static void clearBackupReminder(Context context, int type) {
        setBackupReminderType(context, type);
    }

    /** Start of the current backup reminder interval. */
    public static long getBackupReminderTime(Context context) {
        // 0 until saveBackupReminderTime first runs.
        return getLong(context, "backup_reminder_time", 0L);
    }

    public static void saveBackupReminderTime(Context context) {
        // Device wall-clock milliseconds, so a change of the device clock shifts the interval.
        putLong(context, "backup_reminder_time", System.currentTimeMillis());
    }

    public static void setBackupReminderDismissed(Context context) {
        // Like markBackupPrompted, restarts the interval at the current time.
        saveBackupReminderTime(context);
    }

    public static void markBackupPrompted(Context context) {
        saveBackupReminderTime(context);
    }

    /** The folder chosen for backups, or "". */
    public static String getBackupFolder(Context context) {
        // Empty until a folder is chosen; getBackupDir returns the same value.
        return getString(context, "backup_folder", "");
    }

    public static String getBackupDir(Context context) {
        return getBackupFolder(context);
    }

    public static void setBackupFolder(Context context, String folder) {
        putString(context, "backup_folder", folder);
    }

    public static int getGeneration(Context context) {
        // 0 until a backup or restore stores a generation.
        return getInt(context, "backup_generation", 0);
    }

    public static void setBackupGeneration(Context context, int generation) {
        putInt(context, "backup_generation", generation);
    }

    public static void setLastGeneration(Context context, String generation) {
        // A string under a separate key, unlinked from the int backup_generation.
        putString(context, "last_generation", generation);
    }

    public static void setAutoBackupPending(Context context, boolean pending) {
        putBoolean(context, "auto_backup_pending", pending);
    }

    public static void setAutoBackupFailed(Context context, boolean failed) {
        putBoolean(context, "auto_backup_failed", failed);
    }

    public static String getTempFilePath(Context context) {
        // Empty when no path is stored.
        return getString(context, "temp_file_path", "");
    }

    public static void setTempFilePath(Context context, String path) {
        putString(context, "temp_file_path", path);
    }

    /**
     * The current user's id as a backup header holds it: a restore makes that user current again
     * and takes the settings back from that user's row.
     */
    public static int getDbVersion(Context context) {
        return getUid(context);
    }

    // ---------------------------------------------------------------------------------------
    // App, device and forum.

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionTag(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only; any exception is printed and turned
            // into null, which the two getters above handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDeviceModel(Context context) {
        // The same value on every call, from the device build.
        return Build.MODEL;
    }

    /** Version recorded by the first run; def when none is stored. */
    public static int getVersion(Context context, int def) {
        // The caller's def is returned until setVersion stores a value.
        return getInt(context, "version", def);
    }

    public static void setVersion(Context context, int version) {
        putInt(context, "version", version);
    }

    /** "code" or "previous#current" version codes. */
    public static String getVersionRecord(Context context) {
        // e.g. "12" after a first install, "11#12" after an update from 11 to 12.
        return getString(context, "version_record", "");
    }

    public static void setVersionRecord(Context context, String record) {
        putString(context, "version_record", record);
    }

    public static int getUpdateStatus(Context context) {
        // 0 until setUpdateStatus stores a status.
        return getInt(context, "update_status", 0);
    }

    public static void setUpdateStatus(Context context, int status) {
        putInt(context, "update_status", status);
    }

    public static int getLastUpdateVersion(Context context) {
        // 0 until setLastUpdateVersion stores a version.
        return getInt(context, "last_update_version", 0);
    }

    public static void setLastUpdateVersion(Context context, int version) {
        putInt(context, "last_update_version", version);
    }

    public static String getSkinCrashMarker(Context context) {
        return getString(context, "skin_crash_marker", "");
    }

    public static void setSkinCrashMarker(Context context, String marker) {
        putString(context, "skin_crash_marker", marker);
    }

    public static int getRateCount(Context context) {
        // 0 until setRateCount stores a count.
        return getInt(context, "rate_count", 0);
    }

    public static void setRateCount(Context context, int count) {
        putInt(context, "rate_count", count);
    }

    public static boolean isPromptDisabled(Context context) {
        return getBoolean(context, "prompt_disabled", false);
    }

    public static boolean isSdCardTipEnabled(Context context) {
        return getBoolean(context, "sd_card_tip", true);
    }

    public static boolean isTipsEnabled(Context context) {
        return getBoolean(context, "tips_enabled", true);
    }

    public static boolean isAdEnabled(Context context) {
        // Read from the ad purchase state, not the settings file.
        return !AdUtils.isAdsPurchased(context);
    }

    public static boolean isAgeAppropriateAds(Context context) {
        // Off until setAgeAppropriateAds(context, true).
        return getBoolean(context, "age_appropriate_ads", false);
    }

    public static void setAgeAppropriateAds(Context context, boolean on) {
        putBoolean(context, "age_appropriate_ads", on);
    }

    public static boolean isAutoCheckEnabled(Context context) {
        return getBoolean(context, "auto_check_enabled", true);
    }

    /** The hidden debug switch; it also shows the developer options in the settings. */
    public static void setDebugMode(Context context, boolean on) {
        // Persisted first, then mirrored into AppState; both flags there always take the same
        // value.
        putBoolean(context, "debug_mode", on);
        AppState.getInstance().debugMode = on;
        AppState.getInstance().developerMode = on;
    }

    public static int getVideoHelpState(Context context) {
        return getInt(context, "video_help_state", 0);
    }

    public static void setVideoHelpState(Context context, int state) {
        putInt(context, "video_help_state", state);
    }

    public static void saveCheckResult(Context context, String result) {
        putString(context, "check_result", result);
    }

    /** Last time a screen of the app was active. */
    public static long getLastOpenTime(Context context) {
        // 0 until saveOpenTime or markActive first runs.
        return getLong(context, "last_open_time", 0L);
    }

    public static void saveOpenTime(Context context) {
        // markActive calls this, storing the device wall-clock time.
        putLong(context, "last_open_time", System.currentTimeMillis());
    }

    public static void markActive(Context context) {
        saveOpenTime(context);
    }

    public static long getLastGmtTime(Context context) {
        // 0 when nothing is stored.
        return getLong(context, "last_gmt_time", 0L);
    }

    public static long getLastNetworkChangeTime(Context context) {
        return getLong(context, "last_network_change_time", 0L);
    }

    public static void saveNetworkChangeTime(Context context) {
        // Device wall-clock time of the call.
        putLong(context, "last_network_change_time", System.currentTimeMillis());
    }

    public static boolean isForumEnabled(Context context) {
        return getBoolean(context, "forum_enabled", true);
    }

    /** 0 the localized forum, 1 the English one. */
    public static int getForumLanguageChoice(Context context) {
        // 0 by default, the localized forum.
        return getInt(context, "forum_language", 0);
    }

    public static void setForumLanguage(Context context, int choice) {
        putInt(context, "forum_language", choice);
    }

    public static boolean shouldAskForumLanguage(Context context) {
        // True until setShowForumLanguageDialog(context, false).
        return getBoolean(context, "show_forum_language_dialog", true);
    }

    public static void setShowForumLanguageDialog(Context context, boolean show) {
        putBoolean(context, "show_forum_language_dialog", show);
    }

    public static int getChineseSimplifiedState(Context context) {
        // 0 until setChineseSimplifiedState stores a value.
        return getInt(context, "chinese_simplified_state", 0);
    }

    public static void setChineseSimplifiedState(Context context, int state) {
        putInt(context, "chinese_simplified_state", state);
    }

    public static int getChineseTraditionalState(Context context) {
        // 0 until setChineseTraditionalState stores a value.
        return getInt(context, "chinese_traditional_state", 0);
    }

    public static void setChineseTraditionalState(Context context, int state) {
        putInt(context, "chinese_traditional_state", state);
    }

    /** The last forum response, kept for the intercourse page. */
    public static String getBbsCache(Context context) {
        // Empty until saveBbsCache or saveBbsResponse stores a response.
        return getString(context, "bbs_cache", "");
    }

    public static void saveBbsCache(Context context, String response) {
        putString(context, "bbs_cache", response);
    }

    public static void saveBbsResponse(Context context, String response) {
        saveBbsCache(context, response);
    }

    public static String getBbsNotify(Context context) {
        // Empty when nothing is stored.
        return getString(context, "bbs_notify", "");
    }

    public static void setBbsNotify(Context context, String notify) {
        putString(context, "bbs_notify", notify);
    }

    // ---------------------------------------------------------------------------------------
    // Pill manager over PC_PILL.db, table pill.

    private static final PillManager PILLS = new PillManager();

    /**
     * Each name refers to PILLS; as every method is static, the instance only serves as a receiver
     * for calls written through these fields. As with DateUtil, the field and the nested class may
     * share a name.
     */
    public static final PillManager PillManager = PILLS, pillManager = PILLS, pillDao = PILLS,
            PillStore = PILLS;

    /**
     * Reads and writes the pill table. A trailing boolean retry repeats a failed read once, as
     * the period and note reads of DatabaseUtils do.
     */
    public static class PillManager {

        /**
         * Private, so only AppSettings creates the single PILLS instance.
         */
        private PillManager() {
        }

        /** Pills of a user, oldest first. */
        public static ArrayList<Pill> getPills(Context context, int uid, boolean retry) {
            // The uid goes in as a bound argument; rows come back by ascending _id, which is what
            // oldest first means here.
            return queryPills(context, "uid=?", new String[]{String.valueOf(uid)}, retry);
        }

        public static ArrayList<Pill> getPills(Context context, int uid) {
            // Retries once on failure, as loadPills does.
            return getPills(context, uid, true);
        }

        public static ArrayList<Pill> loadPills(Context context, int uid) {
            return getPills(context, uid, true);
        }

        public static ArrayList<Pill> getPillReminders(Context context, int uid, boolean retry) {
            return getPills(context, uid, retry);
        }

        /** Every pill of every user, for backups. */
        public static ArrayList<Pill> loadPills(Context context, boolean retry) {
            // A null selection and null arguments read every row of the table.
            return queryPills(context, null, null, retry);
        }

        /** The pill with this id, or null. */
        public static Pill getPill(Context context, long id, boolean retry) {
            ArrayList<Pill> pills = queryPills(context, "_id=?", new String[]{String.valueOf(id)}, retry);
            // First row by ascending _id; null when no row matches or when every attempt fails.
            return pills.size() > 0 ? pills.get(0) : null;
        }

        public static Pill loadPill(Context context, long id, boolean retry) {
            return getPill(context, id, retry);
        }

        /** Inserts the pill (under its own id when it has one) and returns the row id, -1 on failure. */
        public static long insertPill(Context context, Pill pill) {
            ContentValues values = toValues(pill);
            // A positive id keeps the pill's own id, so a restored pill keeps the id its reminders
            // refer to; 0 or less lets the database choose.
            if (pill.getId() > 0) {
                values.put("_id", pill.getId());
            }
            PillDatabaseHelper helper = null;
            SQLiteDatabase db = null;
            long rowId = -1;
            try {
                helper = new PillDatabaseHelper(context);
                db = helper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 on a database error, and an exception leaves
                // rowId at -1 too.
                rowId = db.insert("pill", null, values);
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "PillManager", 1, e, "");
                e.printStackTrace();
            } finally {
                close(null, db, helper);
            }
            return rowId;
        }

        public static long addPill(Context context, Pill pill) {
            return insertPill(context, pill);
        }

        /** Writes every column of the pill into its row. */
        public static void savePill(Context context, Pill pill) {
            // The row is found by pill.getId(); an id matching no row changes nothing and reports
            // nothing.
            update(context, toValues(pill), pill.getId());
        }

        public static void saveInjection(Context context, PillInjection injection) {
            saveTypeSettings(context, injection);
        }

        public static void savePillPatch(Context context, PillPatch patch) {
            saveTypeSettings(context, patch);
        }

        /** Stores the type settings as the pill's pill_type_json, with the rest of the row. */
        private static void saveTypeSettings(Context context, PillCompat settings) {
            Pill pill = settings.getPill();
            // The settings are loaded into the pill before savePill, since toValues writes the
            // pill's own pill_type_json; saving first would write the earlier settings.
            pill.loadFromJson(context, settings.toJsonString());
            savePill(context, pill);
        }

        public static void updatePillName(Context context, String name, long id) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // Only the name column is written; the rest of the row stays as it was.
            update(context, values, id);
        }

        public static void renamePill(Context context, String name, long id) {
            updatePillName(context, name, id);
        }

        public static void deletePill(Context context, long id) {
            PillDatabaseHelper helper = null;
            SQLiteDatabase db = null;
            try {
                helper = new PillDatabaseHelper(context);
                db = helper.getWritableDatabase();
                // Deleting an id that matches no row removes nothing and raises no error.
                db.delete("pill", "_id=?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "PillManager", 2, e, "");
                e.printStackTrace();
            } finally {
                close(null, db, helper);
            }
        }

        public static void deletePill(Context context, Pill pill) {
            // Only the pill's id is used.
            deletePill(context, pill.getId());
        }

        public static void removePill(Context context, long id) {
            deletePill(context, id);
        }

        /** Stores the notification switch of a pill and cancels its pending alarm. */
        public static void cancelPill(Context context, long id, int notificationSwitch) {
            ContentValues values = new ContentValues();
            values.put("notification_switch", notificationSwitch);
            // The switch is stored before the alarm is cancelled, so a failed update still cancels
            // the alarm, whose failure is only logged.
            update(context, values, id);
            PillCache.getInstance().cancelAlarm(context, id);
        }

        public static void clearReminder(Context context, long id, int notificationSwitch) {
            cancelPill(context, id, notificationSwitch);
        }

        /** Rebuilds the pill cache and queues the pill notification service. */
        public static void reloadPills(Context context) {
            PillCache.getInstance().updateCache(context, true);
        }

        public static void syncPills(Context context) {
            reloadPills(context);
        }

        public static void restore(Context context) {
            reloadPills(context);
        }

        /** How many of the expected pills the current user lacks. */
        public static int countMissingPills(Context context, int expected) {
            // Can be negative: expected 3 with 5 stored pills gives -2.
            return expected - getPills(context, getUid(context), true).size();
        }

        /** The pill's name, numbered when another pill of the same user already has it. */
        public static String generateName(Context context, Pill pill) {
            // The user id is cast to int to match getPills; a null name is treated as "" for the
            // comparison.
            ArrayList<Pill> pills = getPills(context, (int) pill.getUserId(), true);
            String base = pill.getName() == null ? "" : pill.getName();
            String name = base;
            int n = 1;
            // Numbering starts at 2: with "Pill" and "Pill 2" taken, "Pill" matches, then "Pill
            // 2", and "Pill 3" is returned.
            while (hasName(pills, name, pill.getId())) {
                n++;
                name = base + " " + n;
            }
            return name;
        }

        private static boolean hasName(ArrayList<Pill> pills, String name, long ownId) {
            for (Pill p : pills) {
                // The pill's own row is skipped, so renaming a pill never clashes with itself;
                // name is never null here, so a null stored name simply fails equals.
                if (p.getId() != ownId && name.equals(p.getName())) {
                    return true;
                }
            }
            return false;
        }

        private static ArrayList<Pill> queryPills(Context context, String selection, String[] args, boolean retry) {
            // A fresh list per attempt, so rows read before a failed first attempt are dropped
            // when it retries.
            ArrayList<Pill> pills = new ArrayList<>();
            PillDatabaseHelper helper = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            boolean failed = false;
            try {
                helper = new PillDatabaseHelper(context);
                db = helper.getReadableDatabase();
                // Null columns means all columns; null grouping and having, ordered by _id
                // ascending.
                cursor = db.query("pill", null, selection, args, null, null, "_id asc");
                while (cursor.moveToNext()) {
                    pills.add(readPill(context, cursor));
                }
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "PillManager", 0, e, "");
                e.printStackTrace();
                failed = true;
            } finally {
                close(cursor, db, helper);
            }
            // At most two attempts: the retry passes false. When retry is false a failure returns
            // whatever rows were read before it, possibly none.
            if (failed && retry) {
                return queryPills(context, selection, args, false);
            }
            return pills;
        }

        private static Pill readPill(Context context, Cursor c) {
            Pill pill = new Pill();
            // getColumnIndex gives -1 for a missing column and the get then throws; inside
            // queryPills that counts as a failed read.
            pill.setId(c.getLong(c.getColumnIndex("_id")));
            pill.setUserId(c.getLong(c.getColumnIndex("uid")));
            pill.setName(c.getString(c.getColumnIndex("name")));
            pill.setClassify(c.getInt(c.getColumnIndex("classify")));
            pill.setDate(c.getLong(c.getColumnIndex("date")));
            pill.setMemo(c.getString(c.getColumnIndex("memo")));
            pill.setPillExtensionJson(c.getString(c.getColumnIndex("pill_extension_json")));
            pill.setNotificationSwitch(c.getInt(c.getColumnIndex("notification_switch")));
            pill.setStartDate(c.getLong(c.getColumnIndex("start_date")));
            pill.setEndDate(c.getLong(c.getColumnIndex("end_date")));
            pill.setPillType(c.getInt(c.getColumnIndex("pill_type")));
            // The type JSON is applied last, after pill_type is set.
            pill.loadFromJson(context, c.getString(c.getColumnIndex("pill_type_json")));
            return pill;
        }

        private static ContentValues toValues(Pill pill) {
            ContentValues values = new ContentValues();
            // _id is left out so updates never change the key; insertPill adds it only for
            // positive ids.
            values.put("uid", pill.getUserId());
            values.put("name", pill.getName());
            values.put("classify", pill.getClassify());
            values.put("date", pill.getDate());
            values.put("memo", pill.getMemo());
            values.put("pill_extension_json", pill.getPillExtensionJson());
            values.put("notification_switch", pill.getNotificationSwitch());
            values.put("start_date", pill.getStartDate());
            values.put("end_date", pill.getEndDate());
            values.put("pill_type", pill.getPillType());
            values.put("pill_type_json", pill.getPillTypeJson());
            return values;
        }

        private static void update(Context context, ContentValues values, long id) {
            PillDatabaseHelper helper = null;
            SQLiteDatabase db = null;
            try {
                helper = new PillDatabaseHelper(context);
                db = helper.getWritableDatabase();
                // The id is bound as a string argument, matching the other statements in this
                // class.
                db.update("pill", values, "_id=?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "PillManager", 3, e, "");
                e.printStackTrace();
            } finally {
                close(null, db, helper);
            }
        }

        /**
         * Closes in reverse order of opening; any of the three may be null when opening failed
         * partway.
         */
        private static void close(Cursor cursor, SQLiteDatabase db, PillDatabaseHelper helper) {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
    }
}
