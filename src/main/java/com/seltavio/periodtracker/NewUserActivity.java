/*
 * Runs the first-launch and add-account setup, or finishes straight away, depending on the
 * "isNewUser" extra and the shared AppState addingAccount flag. onCreate picks a layout by text
 * direction, then calls initViews, readIntent and bindFlow in that order, because bindFlow reads
 * both chooseLayout and isNewUser. Before any setup dialog is shown, the device locale writes
 * default country, unit, date format and language options into AppSettings. Back presses and
 * cancelled child results go through handleBack. Each path that gives up stores a cycle length of
 * 28 and a period value of 4, then leaves through finishToMainPage, which makes sure a user id is
 * stored.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NewUserDialogHelper;
import com.seltavio.periodtracker.dialog.WelcomeDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

public class NewUserActivity extends BaseActivity{

    /**
     * Its visibility doubles as state: the setup and add-account paths hide it, and handleBack
     * branches on whether it is still visible.
     */
    RelativeLayout chooseLayout;

    private WelcomeDialog welcomeDialog;

    /**
     * Defaults to true when the extra is absent; onResume reads it as well.
     */
    private boolean isNewUser;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception while building the screen stores the default lengths and leaves through
        // finishToMainPage, so a half-built screen is never left open.
        try {
            super.onCreate(savedInstanceState);
            applyThemeColor(ThemeColors.getLightGreen());

            // right-to-left locales get their own layout
            if (AppSettings.isRtlLocale(this.locale)) {
                setContentView(R.layout.npc_ldrtl_activity_new_user);
            } else {
                setContentView(R.layout.npc_activity_new_user);
            }

            initViews();
            readIntent();
            bindFlow();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NewUserActivity", 0, e, "");
            e.printStackTrace();
            AppSettings.setCycleLength(this, 28);
            AppSettings.setPeriodLength(this, 4);
            finishToMainPage();
        }
        // Runs after the try block whether or not it failed.
        TrackLogger.getInstance().
                logEnter(this, "New User         ");
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = AppSettings.getPreferences(this);
        // -1 means no user id is stored; a new user who already has an id by the time the activity
        // resumes is finished with RESULT_OK.
        int uid = sp.getInt("uid", -1);
        if (isNewUser && uid != -1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void initViews() {
        chooseLayout = (RelativeLayout) findViewById(R.id.new_user_choose_layout);
    }

    public void readIntent() {
        // A missing extra counts as a new user.
        isNewUser = getIntent().getBooleanExtra("isNewUser",true);
    }

    /**
     * New users get the setup dialogs. Others get the welcome dialog only while an account is
     * being added, and anything else returns RESULT_OK at once without touching any settings.
     */
    public void bindFlow() {
        if(isNewUser) {
            applyLocaleSettings();
            showSetupDialogs();
            CrashLogger.getInstance().writeLog(this, "New User");
        } else if(AppState.getInstance().addingAccount) {
            applyLocaleSettings();
            chooseLayout.setVisibility(View.GONE);
            showWelcomeDialog();
            CrashLogger.getInstance().writeLog(this, "Add Account");
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showSetupDialogs() {
        chooseLayout.setVisibility(View.GONE);
        // Each callback receives this activity, so start, restore and cancel choices can come back
        // to it.
        NewUserDialogHelper helper = new NewUserDialogHelper();
        helper.showNewUserDialog(this);
        helper.setNewUserCallback(new NewUserStartCallback(this));
        helper.setRestoreCallback(new NewUserRestoreCallback(this));
        helper.setCancelCallback(new NewUserChoiceCallback(this));
    }

    /**
     * A hidden chooseLayout means a setup or add-account path is running: a new user sees the
     * setup dialogs again, and anyone else exits with default lengths. A visible layout with
     * addingAccount set clears the flag and shows the welcome dialog; otherwise it exits with
     * defaults.
     */
    final void handleBack() {
        if (chooseLayout.getVisibility() != View.VISIBLE) {
            if(isNewUser) {
                showSetupDialogs();
            } else {
                AppSettings.setCycleLength(this, 28);
                AppSettings.setPeriodLength(this, 4);
                finishToMainPage();
            }
        } else {
            if(AppState.getInstance().addingAccount) {
                AppState.getInstance().addingAccount = false;
                showWelcomeDialog();
            } else {
                AppSettings.setCycleLength(this, 28);
                AppSettings.setPeriodLength(this, 4);
                finishToMainPage();
            }
        }
    }

    private void applyLocaleSettings() {
        // Lowercased so the comparisons below match, e.g. "US" becomes "us". For an en_US locale
        // this gives country option 3, unit option 0 and date format option 1.
        String country = locale.getCountry().toLowerCase();
        setCountryDefaults(country);
        setUnitDefaults(country);
        setDateFormatDefaults(country);
        setLanguageDefaults(locale.getLanguage().toLowerCase(), country);
    }

    private void setCountryDefaults(String country) {
        if (country.equals("es")) {
            AppSettings.setCountryOption(this, 2);
        } else if (country.equals("us") || country.equals("gb") || country.equals("ca")
                || country.equals("au") || country.equals("nz") || country.equals("ie")
                || country.equals("in") || country.equals("my") || country.equals("lk")
                || country.equals("hk")) {
            AppSettings.setCountryOption(this, 3);
        } else {
            AppSettings.setCountryOption(this, 0);
        }
    }

    private void setUnitDefaults(String country) {
        if (country.equals("us") || country.equals("gb") || country.equals("ca")
                || country.equals("au") || country.equals("nz") || country.equals("ie")
                || country.equals("in") || country.equals("my") || country.equals("lk")
                || country.equals("hk")) {
            AppSettings.setUnitOption(this, 0);
        } else {
            AppSettings.setUnitOption(this, 1);
        }
    }

    private void setDateFormatDefaults(String country) {
        if (country.equals("us") || country.equals("ky") || country.equals("bz")) {
            AppSettings.setDateFormatOption(this, 1);
        } else {
            AppSettings.setDateFormatOption(this, 0);
        }
    }

    /**
     * There is no else branch, so a language such as "fr" leaves whatever language option was
     * already stored.
     */
    private void setLanguageDefaults(String language, String country) {
        if (language.equals("in") || language.equals("tr") || language.equals("de")
                || language.equals("it") || language.equals("ru") || language.equals("es")) {
            AppSettings.setLanguageOption(this, 1);
        } else if (language.equals("ko") || language.equals("pt")) {
            AppSettings.setLanguageOption(this, 0);
        }
    }

    final String getSuffix() {
        return "_new";
    }

    /**
     * When no uid is stored, default-user creation is tried up to twice, and uid 0 is written
     * after the first success; if both attempts fail, uid stays -1. The log line shows the stored
     * period value plus one, so the default 4 is logged as 5. AppState's cached data is cleared
     * before finishing with RESULT_OK.
     */
    final void finishToMainPage() {
        SharedPreferences sp = AppSettings.getPreferences(this);
        int uid = sp.getInt("uid", -1);
        // no user stored yet: fall back to the default user
        if (uid == -1) {
            if (AppSettings.DateUtil.createDefaultUser(this, AppSettings.NoteDb)) {
                sp.edit().putInt("uid", 0).commit();
            } else if (AppSettings.DateUtil.createDefaultUser(this, AppSettings.NoteDb)) {
                sp.edit().putInt("uid", 0).commit();
            }
        }
        TrackLogger.getInstance().writeEntry(this, "Set period length " + (AppSettings.getPeriodLength(this) + 1) + " set cycle length " + AppSettings.getCycleLength(this, 28));
        AppState.getInstance().cachedData = null;
        TrackLogger.getInstance().logEnter(this, "Main Page        ");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Any earlier dialog is dismissed first, so the field holds at most one live welcome dialog;
     * if showing fails, the activity exits with default lengths.
     */
    final void showWelcomeDialog() {
        try {
            dismissWelcomeDialog();
            welcomeDialog = new WelcomeDialog();
            welcomeDialog.setCancelListener(new WelcomeDismissCallback(this));
            welcomeDialog.setErrorListener(new NewUserSkipDialogCallback(this));
            welcomeDialog.setCycleListener(new NewUserDateDialogCallback(this));
            welcomeDialog.show(getSupportFragmentManager(), "dialog");
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NewUserActivity", 4, e, "");
            e.printStackTrace();
            AppSettings.setCycleLength(this, 28);
            AppSettings.setPeriodLength(this, 4);
            finishToMainPage();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog fragment is not left attached to a dying
        // activity.
        dismissWelcomeDialog();
        super.onDestroy();
    }

    final void dismissWelcomeDialog() {
        try {
            if (welcomeDialog != null) {
                // dismissAllowingStateLoss still works after the activity's state has been saved,
                // where a plain dismiss would throw IllegalStateException.
                welcomeDialog.dismissAllowingStateLoss();
                welcomeDialog = null;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NewUserActivity", 5, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish never runs and handleBack decides
        // instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "新用户页面";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child result behaves like Back, and an OK result is passed straight up to
        // this activity's caller.
        if (requestCode == 8888) {
            if (resultCode == RESULT_CANCELED) {
                handleBack();
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
