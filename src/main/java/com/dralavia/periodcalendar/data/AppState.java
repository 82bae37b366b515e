package com.dralavia.periodcalendar.data;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Process-wide runtime state shared by the screens, services and tasks: flags set while the app
 * runs, the sources of the latest period changes, lists handed from a task to the screen that
 * shows them, and the language names for the language chooser. Nothing here is persisted;
 * {@link #reset()} starts over with a fresh instance.
 */
public class AppState {

    private static AppState instance;

    /**
     * Language names in chooser order: positions 0 to 14 are the language indices 0 to 14,
     * position 15 is index 38 (Portuguese, Portugal), and every later position p is index p - 1.
     */
    private static final String[] LANGUAGE_NAMES = {
            "English", "Français", "Italiano", "Deutsch", "Español", "한국어", "日本語", "ไทย",
            "繁體中文", "简体中文", "العربية", "Русский", "Bahasa Indonesia", "Türkçe",
            "Português (Brasil)", "Português (Portugal)", "Ελληνικά", "Српски", "Български",
            "Українська", "فارسی", "Nederlands", "Polski", "Slovenčina", "Dansk", "Magyar",
            "Română", "မြန်မာ", "Shqip", "Tiếng Việt", "Македонски", "Hrvatski", "हिन्दी",
            "עברית", "اردو", "Svenska", "Čeština", "Norsk bokmål", "Suomi"};

    /** Locale codes in the same order as LANGUAGE_NAMES. */
    private static final String[] LANGUAGE_CODES = {
            "en", "fr", "it", "de", "es", "ko", "ja", "th", "zh-TW", "zh-CN", "ar", "ru", "in",
            "tr", "pt-BR", "pt-PT", "el", "sr", "bg", "uk", "fa", "nl", "pl", "sk", "da", "hu",
            "ro", "my", "sq", "vi", "mk", "hr", "hi", "iw", "ur", "sv", "cs", "nb", "fi"};

    public String[] languageNames = LANGUAGE_NAMES.clone();
    /** The names with their locale codes, shown in developer mode. */
    public String[] languageNamesFull = new String[LANGUAGE_NAMES.length];
    /** Forum titles, indexed like the first 15 language names. */
    public String[] forumLanguage = Arrays.copyOf(LANGUAGE_NAMES, 15);
    public String[] translators = new String[0];
    public String[] correctors = new String[0];

    public boolean isRunning;
    public boolean isServiceRunning;
    public boolean appActive;
    public boolean appReady;
    public boolean exitApp;
    public boolean needLock;
    public boolean unlocked;
    public boolean passwordEnabled;
    public boolean restoreAllowed;
    public boolean loggedIn;
    public boolean addingAccount;
    public boolean isChoosing;
    public boolean isMainOpened;
    public boolean isPremium;
    public boolean isV4;
    public boolean isV5;
    public boolean isSystemTimeTooLong;
    public boolean dbFull;
    public boolean databaseRecovered;
    public boolean resetRequired;
    public boolean crashLogSent;
    public boolean firebaseError;
    public boolean reinstallDialogShown;
    public boolean debugMode;
    public boolean developerMode;
    public boolean colorMarks;
    public boolean autoBackup;
    public boolean backupToast;
    public boolean backupCancelled;

    /** Where the latest period or note change came from, for the event log. */
    public String source;
    public String addSource;
    public String periodChangeSource;
    public String reportSource;

    /** Day shown as the present date, -1 when none is set. */
    public int presentDate = -1;
    public long networkTime;
    public long selectedStartTime;

    /** The screen created last. */
    public Activity currentActivity;
    /** Dropbox entries listed by the last Dropbox listing task. */
    public List dropboxEntries;
    public Object cachedData;
    public Object pendingEntry;

    private AppState() {
        for (int i = 0; i < LANGUAGE_NAMES.length; i++) {
            languageNamesFull[i] = LANGUAGE_NAMES[i] + " (" + LANGUAGE_CODES[i] + ")";
        }
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Drops the current state; the next getInstance() starts from the defaults. */
    public static synchronized void reset() {
        instance = null;
    }
}
