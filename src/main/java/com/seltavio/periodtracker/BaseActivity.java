/*
 * Base screen for the app's activities, tying each lifecycle step to shared AppState, ad handling
 * and error reporting. onCreate hides the action bar, applies the saved language and date format,
 * registers the screen as AppState's current activity and calls the abstract setPageTitle, whose
 * pageName onStart then reports. onResume marks the screen resumed, runs the exit and lock check
 * in initView and may show a date-check dialog. Screens other than MainActivity also close any
 * open AdActivity when they resume. onPause tears down every ad view and hands a cached native ad
 * back to AdCache. Database failures go through handleException once per screen instance, and
 * recovery runs on a worker thread started by handleDatabaseError.
 */
package com.seltavio.periodtracker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog.AppAlertDialogBuilder;
import com.seltavio.periodtracker.dialog.ReinstallDialog;
import com.seltavio.periodtracker.dialog.SkinCrashDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.CrashReporter;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.setting.SetPwdActivity;
import com.seltavio.periodtracker.view.FanAdView;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Lint's API-level check is off for the whole class; applyThemeColor guards its Lollipop-only
 * window calls with its own SDK check.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Container for the screen's ad views; hideAdLayout looks it up by R.id.ad_layout, and
     * releaseAds empties it on every pause.
     */
    public LinearLayout adLayout;

    /**
     * Fetched and hidden in onCreate; BaseSettingActivity shows it again, and onCreateOptionsMenu
     * adds the exit item only while this is null or hidden.
     */
    protected ActionBar actionBar = null;
    protected String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Replaced in onCreate by AdUtils.nextPlacementIdA(), so this initial value is in effect only
     * before onCreate runs.
     */
    protected String uniqueId = "YOUR_FAN_PLACEMENT_ID";
    /**
     * Resumed and paused with the screen, then destroyed and set to null by destroyAdView on each
     * pause, so after a pause it stays null until a screen sets it again.
     */
    protected AdView adView;
    /**
     * Ad placement mode of the screen; screens take a cached native ad only in modes 0, 1 and 3.
     */
    protected int counter;
    public ProgressDialog progressDialog;
    /**
     * Set while one of the screen's pickers or edit dialogs is open, so a second one does not
     * stack; the dialogs clear it when they close.
     */
    public boolean dialogShowing = false;
    /**
     * The screen's bottom bar, if it has one; snackbars are raised above it while it shows.
     */
    public LinearLayout bottomLayout;
    /**
     * Native ad taken from AdCache; releaseCache gives it back on pause and nulls the field, so
     * one entry is not returned to the cache twice.
     */
    public com.seltavio.periodtracker.model_compat.CachedAd cachedEntry;
    /**
     * Result of LanguageUtils.setAppLocale for the saved language; buildDateFormat and the
     * date-check dialog both read it.
     */
    public Locale locale;
    /**
     * Dates in the calendar setting's date format; set with locale in onCreate.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Latches on the first handleException call, so one screen instance sends its reports and
     * starts CrashReporter handling only once.
     */
    private boolean databaseErrorReported = false;
    protected boolean restoredFromState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken first, so the time also covers super.onCreate.
        createTime = System.currentTimeMillis();
        // A failure in the platform onCreate or the action bar lookup is logged and answered with
        // a reinstall dialog, instead of ending the screen; Error is caught as well as Exception.
        try {
            super.onCreate(savedInstanceState);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",0,e,"");
            e.printStackTrace();
            new ReinstallDialog(this).showErrorDialog("系统资源加载");
        } catch (Error error) {
            GaTracker.getInstance().logError(this,"BaseActivity",1,error,"");
            error.printStackTrace();
            new ReinstallDialog(this).showErrorDialog("系统资源加载");
        }
        // The locale has to be set before the next line, because buildDateFormat reads
        // this.locale.
        locale = com.seltavio.periodtracker.util.LanguageUtils.setAppLocale(this,
                AppSettings.getLanguage(this));
        dateFormat = buildDateFormat(AppSettings.getDateFormat(this));

        //判断是系统发起的创建，还是用户发起的创建
        if (savedInstanceState != null) {
            restoredFromState = true;
        }

        uniqueId = AdUtils.nextPlacementIdA();
        // BootReceiver reads isRunning: while it is set and the app was opened within the last
        // minute, reminder taps go straight to MainActivity instead of AdActivity.
        AppState.getInstance().isRunning = true;
        // Runs before onStart, so the pageName a subclass sets here is the one onStart reports.
        setPageTitle();
        try {
            // AppState keeps the newest created screen as its current activity.
            AppState.getInstance().currentActivity = this;
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",1,e,"");
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(this,"BaseActivity",2,error,"");
            error.printStackTrace();
        }
        // Forwarded only if a live AdActivity exists; see notifyAdActivity.
        notifyAdActivity(34);
        initData();
    }

    /**
     * Leaves the container alone when this screen has ads suppressed or AdUtils.isAdsPurchased is
     * true. Otherwise it refreshes adLayout from the view tree, so the field becomes null on a
     * layout without ad_layout.
     */
    protected synchronized void hideAdLayout() {
        if (!adsSuppressed && !AdUtils.isAdsPurchased(this)) {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the container when it is not known yet or holds no ad view; a container that has
     * children stays visible.
     */
    protected void checkAdLayout() {
        if (adLayout == null
                || (adLayout != null && adLayout.getChildCount() <= 0))
            hideAdLayout();
    }

    protected boolean resumedFromMain = false;

    public boolean resumeHandled = false;

    /**
     * True between onResume and onPause; database errors are reported only while it is set.
     */
    public boolean isResumed = false;

    @Override
    public void onResume() {
        // Reset at the start of every resume, so it only reflects work done since this resume
        // began.
        resumeHandled = false;
        isResumed = true;
        // MainActivity always sets resumedFromMain here and the check below clears it at once, so
        // MainActivity never runs checkAdLayout on resume while other screens do.
        if (!(this instanceof MainActivity)) {
            AppSettings.markActive(this);
            closeAdActivity();
        } else {
            resumedFromMain = true;
        }
        if (!resumedFromMain) {
            checkAdLayout();
        } else {
            resumedFromMain = false;
        }

        // May call finish() when the app is exiting or a lock is pending; the rest of onResume
        // still runs after that.
        initView();
        new SkinCrashDialog(this).showSkinErrorIfCrashed();

        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",14,e,"");
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(this,"BaseActivity",15,error,"");
            error.printStackTrace();
        }

        // A presentDate other than -1 is a pending date to compare with the phone clock. Only
        // MainActivity and CalendarActivity show the dialog, and the date is reset to -1
        // afterwards, so the dialog appears once per pending date.
        if (AppState.getInstance().presentDate != -1 && (this instanceof MainActivity || this instanceof CalendarActivity)) {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.npc_dialog_check_date, null);
            TextView phoneDate = (TextView) v.findViewById(R.id.phone_date);
            TextView presentDate = (TextView) v.findViewById(R.id.present_date);
            phoneDate.setText(getString(R.string.phone_date) + " - " + AppSettings.DateUtil.formatDate(this, System.currentTimeMillis(), locale));
            presentDate.setText(getString(R.string.present_date) + " - " + AppSettings.DateUtil.formatDate(this, AppState.getInstance().presentDate, locale));

            // Each layout listener gets both date views, the watched view first.
            phoneDate.getViewTreeObserver().addOnGlobalLayoutListener(new ShrinkTextOnLayoutListener(this, phoneDate, presentDate));
            presentDate.getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener2(this, presentDate, phoneDate));

            builder.setTitle(R.string.check_date);
            builder.setView(v);

            builder.setPositiveButton(
                    getString(R.string.notification_enable_setting),
                    new DateSettingsClickListener(this));
            builder.setNegativeButton(getString(R.string.later), null);
            builder.show();
            AppState.getInstance().presentDate = -1;
        }
        // The platform onResume runs last, after the lock check and the dialog.
        super.onResume();
    }

    @Override
    public void onPause() {
        isResumed = false;
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",16,e,"");
            e.printStackTrace();
        } catch (Error e) {
            GaTracker.getInstance().logError(this,"BaseActivity",17,e,"");
            e.printStackTrace();
        }
        // Ads are torn down on every pause, not only on destroy, so a screen that comes back has
        // no ad views and no cached entry.
        releaseAds();
        super.onPause();
    }

    protected FanAdView fanAdView;

    /**
     * The timeout is cancelled and the listener dropped before destroy, so no callback reaches
     * this screen afterwards; nulling the field makes repeated calls do nothing.
     */
    public void destroyFanAd() {
        if (fanAdView != null) {
            fanAdView.cancelTimeout();
            fanAdView.setAdListener(null);
            fanAdView.destroy();
            fanAdView = null;
        }
    }

    /**
     * Same order as destroyFanAd: listener first, then destroy, then null. Both Exception and
     * Error are logged with their own codes.
     */
    public void destroyAdView() {
        try {
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",18,e,"");
            e.printStackTrace();
        } catch (Error e) {
            GaTracker.getInstance().logError(this,"BaseActivity",19,e,"");
            e.printStackTrace();
        }
    }

    /**
     * Empties the container, then destroys both ad views and returns any cached native ad. Each
     * step checks for null first, so calling this twice has no further effect.
     */
    public void releaseAds() {
        try {
            if (adLayout != null) {
                adLayout.removeAllViews();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        destroyFanAd();

        destroyAdView();
        releaseCache();
    }

    @Override
    protected void onDestroy() {
        activityActive = false;
        super.onDestroy();
    }

    public void releaseCache() {
        if (cachedEntry != null) {
            //还回广告的缓存
            AdCache.getInstance().addCachedAd(cachedEntry);
            cachedEntry = null;
        }

    }

    /**
     * When no AdActivity exists or it is destroyed, the event is dropped.
     */
    public void notifyAdActivity(int event) {
        if (AdActivity.instance != null && !AdActivity.instance.destroyed) {
            AdActivity.instance.notifyAdActivity(event);
        }
    }

    /**
     * An AdActivity that is already finishing is skipped too, so finish() is not called on it
     * twice.
     */
    public void closeAdActivity() {
        if (AdActivity.instance != null && !AdActivity.instance.destroyed && !AdActivity.instance.isFinishing()) {
            AdActivity.instance.finish();
        }
    }

    /**
     * exitApp, set by the exit menu item, makes every screen finish as it resumes, so the back
     * stack unwinds. When needLock is set, MainActivity or SettingActivity first opens AdActivity
     * and clears the flag; any screen then finishes, so lower screens keep finishing until one of
     * those two is reached.
     */
    private void initView() {
        if (AppState.getInstance().exitApp) {
            finish();
        }
        if (AppState.getInstance().needLock) {
            if (this instanceof MainActivity || this instanceof SettingActivity) {
                Intent intent = new Intent(this, AdActivity.class);
                startActivity(intent);
                AppState.getInstance().needLock = false;
            }
            finish();
        }
    }

    /**
     * Reported by onStart and set by subclasses in setPageTitle; the "" + prefix there sends null
     * as the text null.
     */
    public String pageName = "";

    public boolean activityActive = true;
    /**
     * When true, hideAdLayout never touches the ad container.
     */
    protected boolean adsSuppressed = false;

    @Override
    public void onStart() {
        try{
            GaTracker.getInstance().sendSampledScreenView(this, "" + pageName);
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,"BaseActivity",20,e,"");
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(this,"BaseActivity",21,error,"");
            error.printStackTrace();
        }
        super.onStart();
    }

    public StringBuffer logBuffer = new StringBuffer();

    protected long createTime = 0;

    /**
     * Adds the exit item with id 0, handled in onOptionsItemSelected, but only when there is no
     * action bar or it is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (actionBar == null || !actionBar.isShowing()){
                MenuItem lockMenuItem = menu.add(Menu.NONE, 0, 0,
                        R.string.lock_exit);
                lockMenuItem.setIcon(R.drawable.icon_exit);

                MenuItemCompat.setShowAsAction(lockMenuItem, 0);
            }

        } catch (IndexOutOfBoundsException e) {
            GaTracker.getInstance().logError(this,"BaseActivity",22,e,"");
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            GaTracker.getInstance().logError(this,"BaseActivity",23,e,"");
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case 0:
                    // Item 0 with a non-empty password saved for the current user finishes this
                    // screen and sets exitApp, so every other screen finishes as it resumes. With
                    // no user, a null password or an empty one, SetPwdActivity opens instead.
                    UserCompat localUser = AppSettings.NoteDb.getUser(
                            this,
                            AppSettings.getUserId(this));
                    if (localUser != null && localUser.getPassword() != null) {
                        if (!localUser.getPassword().equals("")) {// 已设置密码,且密码不为空
                            if (!(this instanceof MainActivity)) {
                            }
                            finish();
                            AppState.getInstance().exitApp = true;
                        } else {
                            Intent intent = new Intent(this, SetPwdActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, SetPwdActivity.class);
                        startActivity(intent);
                    }
                    return true;
                default:
                    break;
            }
        } catch (IncompatibleClassChangeError e) {
            GaTracker.getInstance().logError(this,"BaseActivity",24,e,"");
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On the first call it sends an analytics event with the message, logs the error, sends an
     * asynchronous crash report tagged DATABASE_ERROR and passes baseHandler to
     * CrashReporter.handleDatabaseException; later calls on the same instance do nothing.
     */
    public void handleException(Exception e) {
        if (!databaseErrorReported) {
            databaseErrorReported = true;
            GaTracker.getInstance().sendEvent(this, "数据库异常", "错误异常", "" + e.getMessage(), null);
            GaTracker.getInstance().logError(this,"BaseActivity",27,e,"");
            CrashLogger.getInstance().sendReportAsync(this, "DATABASE_ERROR", true);
            CrashReporter.handleDatabaseException(this, baseHandler, e);
        }
    }

    public abstract void setPageTitle();

    /**
     * Called after an automatic database recovery that sent no log; the screen is rebuilt so it
     * reads the recovered data.
     */
    public void onDatabaseRecovered() {
        recreate();
    }

    /**
     * FirebaseDatabase.getInstance() is called only to see whether it throws; a failure sets
     * AppState.firebaseError instead of crashing the screen.
     */
    private void initData() {
        try {
            //检查Firebase是否可用
            FirebaseDatabase.getInstance().hashCode();
            if (App.initState != 0) {
                int state = App.initState;
            }
        } catch (Exception e) {
            AppState.getInstance().firebaseError = true;
            e.printStackTrace();
        }
    }

    /**
     * Starts DatabaseRecoveryTask on a new plain thread, off the UI thread; each call starts
     * another thread, and nothing here waits for it.
     */
    public void handleDatabaseError(String pwd, String secureId1, boolean needInstallGP) {
        Runnable runnable = new DatabaseRecoveryTask(this, secureId1, pwd, needInstallGP);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Passed to CrashReporter by handleException.
     */
    Handler baseHandler = new BaseActivityHandler(this);

    /**
     * Does nothing below Lollipop; failures are printed and ignored, leaving the status bar as it
     * was.
     */
    protected void applyThemeColor(int color) {
        try {
            //初始化状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored 0 to 8 are the patterns CalendarSettingActivity offers after "system default", in
     * the locale it shows them in; 9 (the default) is the locale's own format.
     */
    private SimpleDateFormat buildDateFormat(int format) {
        // Locales for which shouldUseEnglish is true get English month names. The language code
        // picks the Chinese or German variants of patterns 6 to 8; for example, format 7 gives "d.
        // MMM yyyy" for de and "d MMM yyyy" for fr.
        Locale shown = AppSettings.shouldUseEnglish(locale) ? Locale.ENGLISH : locale;
        String lang = shown.getLanguage().toLowerCase();
        String[] patterns = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd.MM.yyyy", "yyyy.MM.dd", "yyyy-MM-dd",
                lang.equals("zh") ? "MM月dd日, yyyy" : "MMM d, yyyy",
                lang.equals("zh") ? "dd日MM月 yyyy" : lang.equals("de") ? "d. MMM yyyy" : "d MMM yyyy",
                lang.equals("zh") ? "yyyy年MM月dd日" : "yyyy MMM d"};
        // Any value outside 0 to 8, including the default 9 or a negative number, falls back to
        // the locale's own format from LanguageUtils.
        if (format < 0 || format >= patterns.length) {
            return com.seltavio.periodtracker.util.LanguageUtils.getLocaleDateFormatYMD(this, locale);
        }
        return new SimpleDateFormat(patterns[format], shown);
    }
}
