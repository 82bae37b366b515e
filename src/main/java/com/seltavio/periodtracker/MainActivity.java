package com.seltavio.periodtracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.adapter.MainPageAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.dialog.AppUpdateChecker;
import com.seltavio.periodtracker.dialog.CloudRestoreDialog;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.model_compat.CellStatus;
import com.seltavio.periodtracker.period.PeriodStartActivity;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.VersionUpdater;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.MemoryInfo;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page: a list of cards over the current user's data (today's status, note, symptoms,
 * calendar, reports, reminders, ...) above a bar with the calendar, chart, today, period-start and
 * settings buttons. On the first run (no periods and no stored version) it first tries to restore
 * the latest automatic backup, then opens the new-user setup.
 */
public class MainActivity extends BaseActivity {

    MainActivityHandler handler;
    AlertDialog sdCardDialog;
    /** Set when the page was opened by a launch (the splash or a lock screen), not by a screen. */
    boolean canShowRate = false;
    boolean destroyed = false;
    /** True while AutoRestoreTask runs. */
    boolean restoring = false;
    /** Set when a result came back, so the cards are rebuilt on the next resume. */
    boolean cardRefreshing = false;
    DateFormatter database;
    DatabaseUtils backupHelper;

    private RecyclerView recyclerView;
    private MainPageAdapter adapter;
    private CellStatus cellStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MainActivityHandler(this);
        database = AppSettings.dateFormatter;
        backupHelper = AppSettings.databaseUtils;
        canShowRate = getIntent().getBooleanExtra("showRate", false);
        setContentView(buildContentView());

        if (getIntent().getBooleanExtra("open_app", false)) {
            new VersionUpdater().checkVersion(this);
            new AppUpdateChecker().checkForUpdate(this);
        }
        // a backup file opened with the app is offered for restore instead of the usual load
        Uri uri = getIntent().getData();
        if (uri != null) {
            new CloudRestoreDialog().handleUri(this, uri, handler);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        addBarButton(R.string.main_calendar, new CalendarClickListener(this));
        addBarButton(R.string.main_chart, new ChartClickListener(this));
        addBarButton(R.string.today, new TodayClickListener(this));
        addBarButton(R.string.main_period_start, new PeriodStartClickListener(this));
        addBarButton(R.string.main_setting, new SettingsClickListener(this));
        root.addView(bottomLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void addBarButton(int textId, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textId);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setOnClickListener(listener);
        bottomLayout.addView(button, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setPageTitle() {
        pageName = "首页";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cardRefreshing && !restoring && cellStatus != null) {
            cardRefreshing = false;
            loadData();
            refreshViews();
        }
        // A pause hands the cards' ad back to the cache; where the cache has one, they are built
        // again around it.
        if (cachedEntry == null && adapter != null && AppSettings.isAdEnabled(this)) {
            cachedEntry = AdCache.getInstance().takeAd(this);
            if (cachedEntry != null) {
                adapter = null;
                refreshViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Reads the current user's periods; the splash screen closes once the home page has data. */
    void loadData() {
        AppSettings.loadPeriods(this);
        closeAdActivity();
    }

    /** Rebuilds today's status and the card list. */
    void refreshViews() {
        if (cellStatus == null) {
            cellStatus = new CellStatus(this);
        } else {
            cellStatus.refresh();
        }
        if (adapter == null) {
            if (cachedEntry == null && AppSettings.isAdEnabled(this)) {
                cachedEntry = AdCache.getInstance().takeAd(this);
            }
            adapter = new MainPageAdapter(this, buildCardTypes(), cellStatus, recyclerView, cachedEntry);
            adapter.setListener(new ResetFlagCallback(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItemTypes(buildCardTypes());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Card position to card type, as MainPageAdapter builds them: 0 today's status, 1 its
     * shadow, 2 period status, 5 note, 7 symptoms, 12 calendar, 13 reports, 14 reminders, 9 PIN
     * (only without a password), 10 backup, 15 forum, 16 ad (only with a loaded ad), 11 bottom.
     */
    private Map<Integer, Integer> buildCardTypes() {
        List<Integer> types = new ArrayList<>(Arrays.asList(0, 1, 2, 5, 7, 12, 13, 14));
        UserCompat user = AppSettings.databaseUtils.getUser(this, AppSettings.getCurrentUserId(this));
        if (user == null || user.getPassword() == null || user.getPassword().equals("")) {
            types.add(9);
        }
        types.add(10);
        if (AppSettings.isForumEnabled(this)) {
            types.add(15);
        }
        if (cachedEntry != null) {
            types.add(16);
        }
        types.add(11);
        Map<Integer, Integer> itemTypes = new HashMap<>();
        for (int i = 0; i < types.size(); i++) {
            itemTypes.put(i, types.get(i));
        }
        return itemTypes;
    }

    /**
     * Offers the language choice the new-user setup asked for, then opens the screen a tapped
     * notification asks for (once per launch).
     */
    void refreshState() {
        if (AppSettings.getLanguageOption(this) == 1 && AppSettings.getLanguage(this) == -1) {
            showLanguageChooser();
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("notification", false)) {
            intent.removeExtra("notification");
            int type = intent.getIntExtra("notification_type", 0);
            if (type == 20000000) {
                Intent pillIntent = new Intent(this, NotePillActivity.class);
                pillIntent.putExtra("pill_id", intent.getIntExtra("notification_pill_model", 0));
                startActivityForResult(pillIntent, 4);
            } else if (type == 64) {
                showPeriodStart(0, true);
            }
        }
    }

    /** Reads the data again, e.g. after a restore, and shows it (or the setup when still empty). */
    void reloadData() {
        loadData();
        if (AppSettings.periods.size() <= 0 && AppSettings.getVersion(this, -1) < 0) {
            startNewUser(true);
        } else {
            refreshViews();
            refreshState();
        }
    }

    void recreatePage() {
        recreate();
    }

    /**
     * First run: without restoreTried, restores the latest automatic backup first (AutoRestoreTask
     * reports back, and with no backup comes here again with true); then opens the setup.
     */
    void startNewUser(boolean restoreTried) {
        if (!restoreTried) {
            restoring = true;
            handler.sendEmptyMessage(5);
            new Thread(new AutoRestoreTask(this)).start();
        } else {
            Intent intent = new Intent(this, NewUserActivity.class);
            intent.putExtra("isNewUser", true);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // the setup is done: a later start is not a first run. A setup left for the restore
                // screen ends without a result; that screen's back opens a setup of its own, which
                // is over once this page shows again.
                AppSettings.setVersion(this, AppSettings.getVersionCode(this));
                reloadData();
                break;
            case 0:
            case 1:
            case 4:
            case 7:
            case 9:
            case 10:
            case 101:
                cardRefreshing = true;
                break;
            default:
                break;
        }
    }

    private void showLanguageChooser() {
        String languageName = LanguageUtils.getLanguageName(this);
        int languageIndex = Arrays.asList(AppState.getInstance().languageNames).indexOf(languageName);
        if (languageIndex < 0) {
            return;
        }
        String[] languages = {languageName, AppState.getInstance().languageNames[0]};
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setTitle(R.string.set_language);
        builder.setItems(languages, new LanguageChoiceListener(this, languages, languageName, languageIndex));
        builder.setOnCancelListener(new CancelLanguageListener(this));
        builder.show();
    }

    void onCalendarClick() {
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("from", 1);
        startActivityForResult(intent, 1);
    }

    void onChartClick() {
        startActivityForResult(new Intent(this, ReportActivity.class), 1);
    }

    /** Settings come back to a new home page (SettingActivity with FROM 0 starts one). */
    void onSettingsClick() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("FROM", 0);
        startActivity(intent);
        finish();
    }

    /** Opens the calendar at the date; with selectDay its day is selected. */
    void jumpToDate(long date, boolean selectDay) {
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("current_time", date);
        if (selectDay) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            intent.putExtra("last_id", calendar.get(Calendar.DATE));
        }
        startActivityForResult(intent, 1);
    }

    /** Opens the period-start picker (subTitleId 0: the default title), for a result when asked. */
    void showPeriodStart(int subTitleId, boolean forResult) {
        Intent intent = new Intent(this, PeriodStartActivity.class);
        intent.putExtra("sub_title_id", subTitleId);
        if (forResult) {
            startActivityForResult(intent, 0);
        } else {
            startActivity(intent);
        }
    }

    /** Sends the feedback by mail with a fresh backup as debug.log (LogCopyTask, then msg 14). */
    void showFeedbackInput(String feedback) {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "MainActivity", 29, e, "");
            e.printStackTrace();
        }
        new Thread(new LogCopyTask(this, feedback)).start();
    }

    void showNoFileError() {
        showRestoreError(getString(R.string.restart_phone_tip), 2306, true);
    }

    void showReadOnlyError() {
        showRestoreError(getString(R.string.restore_read_only_error), 2305, false);
    }

    void showNoSpaceError() {
        showRestoreError(getString(R.string.restore_no_space_error,
                new MemoryInfo().getAvailableSize(), 6), 2302, false);
    }

    void showFileError() {
        showRestoreError(getString(R.string.wrong_file_type_tip, getString(R.string.app_name)), 2316, false);
    }

    /** A failed restore: the message with its error code; OK reloads the page's data. */
    private void showRestoreError(String message, int errorCode, boolean offerLog) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(Html.fromHtml(message.replace("\n", "<br>") + "<br>"
                    + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>"));
            builder.setPositiveButton(R.string.ok, new ExitRestoreListener(this));
            if (offerLog) {
                builder.setNegativeButton(R.string.send_us_log, new ClearInputDismissListener(this));
            }
            builder.setCancelable(false);
            builder.show();
            GaTracker.getInstance().sendEvent(this, "ErrorCode", "" + errorCode, "", null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "MainActivity", 30, e, "");
            e.printStackTrace();
        }
    }
}
