/*
 * Builds and drives the app's main settings screen: a list of grouped rows whose clicks open other
 * setting screens, dialogs, share and store intents, export threads, and sign-out. onCreate runs
 * initView, initData, setupListeners and refreshItems in that order, because initData needs the
 * ListView from initView, and refreshItems fills the list that initData handed to the adapter.
 * Each row is identified by its title string resource, and onItemClick dispatches on that resource
 * id rather than on the row's position. The list is rebuilt after child screens return, through
 * needsReload, the static promoteChanged flag and onActivityResult, so subtitles such as day
 * counts, user name and language stay current. Toolbar icons depend on the promotion style from
 * PromoteUtils, and user actions are reported to GaTracker under pageName.
 */
package com.seltavio.periodtracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.seltavio.periodtracker.adapter.SettingAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.firebase.AuthActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.AccountActivity;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.setting.CalendarSettingActivity;
import com.seltavio.periodtracker.setting.ColorActivity;
import com.seltavio.periodtracker.setting.CommunityActivity;
import com.seltavio.periodtracker.setting.DeveloperOptionsActivity;
import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.setting.GiftActivity;
import com.seltavio.periodtracker.setting.LocalizationActivity;
import com.seltavio.periodtracker.setting.MensesPredictionActivity;
import com.seltavio.periodtracker.setting.OvulationPredictionActivity;
import com.seltavio.periodtracker.setting.PasswordActivity;
import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.setting.ShowHideOptionActivity;
import com.seltavio.periodtracker.setting.SymptomAndMoodActivity;
import com.seltavio.periodtracker.setting.UnitActivity;
import com.seltavio.periodtracker.setting.VideoHelpListActivity;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.PromoteUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model.PromoteAd;
import com.dralavia.periodcalendar.model.SettingItem;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Row clicks arrive through onItemClick, which setupListeners registers. The back key and the home
 * button both go through exitPage.
 */
public class SettingActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    final private int reservedZero = 0, reservedThree = 3, typeZero = 0, typeOne = 1, typeThree = 3,
            typeFour = 4, typeFive = 5;
    /**
     * Shared by startBugReport and startDataExport. Each call replaces the reference with a new
     * dialog, so only the most recent one is held.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the "FROM" intent extra. exitPage opens MainActivity before finishing only when
     * this is 0.
     */
    private int fromSource;
    /**
     * The same list instance is handed to SettingAdapter in initData, so refreshItems must clear
     * and refill it in place and then notify the adapter. Assigning a new list here would leave
     * the adapter showing the old one. onItemClick indexes into it by row position.
     */
    private ArrayList<SettingItem> items;
    private SettingAdapter adapter;
    private ListView settingList;
    private View footerView;

    private GoogleApiClient googleApiClient;

    /**
     * Set when a prediction screen is opened from onItemClick, so the day-count subtitles are
     * rebuilt on return. onResume clears it before calling refreshItems.
     */
    private boolean needsReload = false;
    public static boolean forceRefresh = false;
    /**
     * Static, so it is shared across instances. onItemClick sets it when the promoted ad is
     * opened, and the next onResume resets PromoteUtils, rebuilds the options menu and reloads the
     * list.
     */
    public static boolean promoteChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);

        // Must run first: initData adds the footer to settingList and sets its adapter, and
        // settingList is null until this lookup.
        initView();

        initData();

        setupListeners();

        // Fills the list only after initData has created items and the adapter.
        refreshItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked before needsReload, so a promotion change sets needsReload and is followed by a
        // single refreshItems in this same call.
        if (promoteChanged) {
            promoteChanged = false;
            PromoteUtils.reset();
            supportInvalidateOptionsMenu();
            needsReload = true;
        }
        if (needsReload) {
            needsReload = false;
            refreshItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PromoteUtils is reset here when the screen is destroyed, as well as in onResume after a
        // promotion change.
        PromoteUtils.reset();
    }

    public void initView() {
        settingList = (ListView) findViewById(R.id.setting_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Style 0 shows the forum icon when the forum is enabled. Style 1 adds a gift icon with
        // item id 3, and any other style adds one with id 2. For example, a style of 2 yields item
        // id 2, which onOptionsItemSelected answers with the image dialog.
        int style = PromoteUtils.getInstance(this)
                .getPromoteStyle(this);
        try {
            if (style == 0) {
                if (AppSettings.isForumEnabled(this)) {
                    MenuItem menuItem = menu.add(0, 1, 0, R.string.set_forum);
                    menuItem.setIcon(R.drawable.npc_forum_entry);
                    MenuItemCompat.setShowAsAction(menuItem,
                            MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
                }
            }
            else {
                int orderId;
                if (style == 1) {
                    orderId = 3;
                }
                else {
                    orderId = 2;
                }
                // The second argument of menu.add is the item id matched in onOptionsItemSelected.
                // orderId holds that id, while the order argument stays 0.
                MenuItem menuItem = menu.add(0, orderId, 0, "Gift");
                menuItem.setIcon(R.drawable.npc_setting_gift);
                MenuItemCompat.setShowAsAction(menuItem,
                        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }
        }
        catch (IndexOutOfBoundsException ie) {
            // Failures while adding the item are logged with code 5 or 6, and the menu is still
            // returned, possibly without the icon.
            GaTracker.getInstance().logError(this, "SettingActivity", 5, ie, "");
            ie.printStackTrace();
        }
        catch (Resources.NotFoundException ne) {
            GaTracker.getInstance().logError(this, "SettingActivity", 6, ne, "");
            ne.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Case 1 and home return true at once. Cases 2 and 3 break and fall through to the
        // superclass call, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                exitPage();
                return true;
            case 1:// forum
                // The forum flag is checked again at click time. When it is off, the click is
                // consumed without opening anything.
                if (AppSettings.isForumEnabled(this)) {
                    GaTracker.getInstance().sendEventDefault(this,
                            pageName, "点击右上角图标", "打开论坛", null);
                    Intent intent = new Intent(SettingActivity.this,
                            ForumActivity.class);
                    startActivity(intent);
                }
                return true;
            case 2:
                GaTracker.getInstance().sendEvent(this, pageName,
                        "点击右上角图标", "图片推广", null);
                // promoteCallback is the field built near the end of the class with this activity.
                PromoteUtils.getInstance(this).showImageDialog(this,
                        promoteCallback);
                break;
            case 3:
                GaTracker.getInstance().sendEvent(this, pageName,
                        "点击右上角图标", "打开推广页面", null);
                Intent intent = new Intent(this, GiftActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initData() {
        fromSource = getIntent().getIntExtra("FROM", -1);
        // items and adapter are created before the try block, so the adapter is still set on the
        // list if the footer setup throws.
        items = new ArrayList<>();
        adapter = new SettingAdapter(this, items);
        try {
            Properties p = new Properties();
            try {
                // When the asset is missing or unreadable, the error is logged with code 7 and p
                // stays empty, so both version parts below remain empty strings.
                p.load(getAssets().open("config.properties"));
            }
            catch (IOException e) {
                GaTracker.getInstance().logError(this, "SettingActivity", 7, e, "");
                e.printStackTrace();
            }
            String bt = "";
            if (p.containsKey("version")) {
                bt = p.getProperty("version");
            }
            String vt = "";
            if (p.containsKey("status")) {
                vt = p.getProperty("status");
            }
            // Inflated with a null parent and added as a list footer. It sits after the last item,
            // so onItemClick's size check ignores clicks on it.
            footerView = LayoutInflater.from(this).inflate(R.layout.npc_setting_promote_item, null);
            TextView versionText = (TextView) footerView.findViewById(R.id.version);
            String version = "version 1.23.20";
            // The footer text is the fixed version string, then the config "version" value
            // appended directly, two spaces, then the "status" value. With version "b2" and status
            // "beta" it reads the fixed string followed by "b2  beta". With no config file it is
            // the fixed string plus two spaces.
            String au = version + bt + "  " + vt;
            versionText.setText(au);
            settingList.addFooterView(footerView);
        }
        catch (Exception e) {
            // Any failure while building the footer is logged with code 8. The list then has no
            // footer but still gets its adapter below.
            GaTracker.getInstance().logError(this, "SettingActivity", 8, e, "");
            e.printStackTrace();
        }
        settingList.setAdapter(adapter);

        // googleApiClient stays null when Play services are unavailable. onProviderSelected checks for
        // that. enableAutoManage ties connect and disconnect to this activity's lifecycle.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleConnectionFailedListener(SettingActivity.this))
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    public void setupListeners() {
        String title = getString(R.string.main_setting);
        // Titles the action bar with the main settings label before wiring row clicks to this
        // activity.
        setActionBarTitle(title);
        settingList.setOnItemClickListener(this);
    }

    /**
     * Rebuilds every row from current stored state: it clears items, appends rows group by group,
     * then notifies the adapter once. It is called from onCreate, onResume, onActivityResult and
     * onProviderSelected. Each row's titleRes is the key onItemClick dispatches on, so a new row
     * needs a matching branch there. Rows whose resource has no branch, such as legend_period, do
     * nothing when clicked.
     */
    final void refreshItems() {
        items.clear();
        SettingItem item;

        item = new SettingItem();
        // Type 5 rows carry only a title and no icon, and each one starts a group. The types set
        // here are passed through to SettingAdapter, which decides how each is drawn.
        item.setType(5);
        item.setTitleRes(R.string.legend_period);
        item.setTitle(getString(R.string.legend_period));
        items.add(item);

        item = new SettingItem();
        item.setType(6);
        item.setTitleRes(R.string.period_length_color);
        // The two extra arguments are an opening and a closing font tag inserted into the
        // formatted string. So this title holds HTML markup, unlike the plain getString titles of
        // other rows.
        String periodTitleS = getString(R.string.period_length_color, "<font color=\"#FF0000\">", "</font>");
        item.setTitle(periodTitleS);
        item.setIcon(R.drawable.npc_icon_setting_period);
        // One is added to the stored period length before formatting, so a stored 4 is shown as
        // the text for 5 days.
        int periodDays = AppSettings.periodDao.getPeriodLength(this) + 1;
        item.setSubtitle(LanguageUtils.getDayCountText(this, periodDays));
        items.add(item);

        item = new SettingItem();
        item.setType(6);
        item.setTitleRes(R.string.cycle_length);
        item.setTitle(getString(R.string.cycle_length));
        item.setIcon(R.drawable.npc_icon_setting_cycle);
        // A fresh PeriodCompat is passed to calculateCycleLength, and the returned length is shown
        // as the day-count subtitle.
        PeriodCompat period = new PeriodCompat();
        int cycleLength = AppSettings.periodDao.calculateCycleLength(this, period);
        item.setSubtitle(LanguageUtils.getDayCountText(this, cycleLength));
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.ovulation_and_fertile);
        item.setTitle(getString(R.string.ovulation_and_fertile));
        item.setIcon(R.drawable.npc_icon_setting_ovulation);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.set_pregnancy_title);
        item.setTitle(getString(R.string.set_pregnancy_title));
        item.setIcon(R.drawable.npc_icon_setting_pregnancy);
        items.add(item);

        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.set_reminders);
        item.setTitle(getString(R.string.set_reminders));
        items.add(item);

        item = new SettingItem();
        // This row shares set_reminders with the group title above it, so onItemClick treats a
        // click on either one the same way.
        item.setType(typeZero);
        item.setTitleRes(R.string.set_reminders);
        item.setTitle(getString(R.string.set_reminders));
        item.setSubtitle(getString(R.string.reminder_detail));
        item.setIcon(R.drawable.npc_icon_setting_reminders);
        items.add(item);

        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.set_personalize);
        item.setTitle(getString(R.string.set_personalize));
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.main_calendar);
        item.setTitle(getString(R.string.main_calendar));
        item.setIcon(R.drawable.npc_icon_setting_calendar);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.symptom_and_mood);
        item.setTitle(getString(R.string.symptom_and_mood));
        item.setIcon(R.drawable.npc_icon_setting_moods);
        items.add(item);

        // Theme colours and cloud sync have no icon; onItemClick opens ColorActivity and AuthActivity.
        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.color);
        item.setTitle(getString(R.string.color));
        items.add(item);

        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.set_data_and_account);
        item.setTitle(getString(R.string.set_data_and_account));
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.set_backup);
        item.setTitle(getString(R.string.set_backup));
        item.setIcon(R.drawable.npc_icon_setting_backup);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.sync_data);
        item.setTitle(getString(R.string.sync_data));
        items.add(item);


        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.password);
        item.setTitle(getString(R.string.password));
        item.setIcon(R.drawable.npc_icon_setting_password);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        int nameId;
        List<UserCompat> users = AppSettings.userDao.queryUsers(this, "", true);
        // With more than one user the row offers switching; with one or none it offers tracking
        // another person. Both resources lead to AccountActivity in onItemClick.
        if (users.size() > 1) {
            nameId = R.string.switch_account;
        }
        else {
            nameId = R.string.track_another_person;
        }
        item.setTitleRes(nameId);
        item.setTitle(getString(nameId));
        item.setIcon(R.drawable.npc_icon_setting_add);
        long currentId = AppSettings.getCurrentUserId(this);
        // The current user id is narrowed from long to int for getUser. When no user matches, the
        // row gets no subtitle.
        UserCompat user = AppSettings.userDao.getUser(this, (int) currentId);
        if (user != null) {
            item.setSubtitle(user.getUsername());
        }
        items.add(item);

        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.setting_general);
        item.setTitle(getString(R.string.setting_general));
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.set_language);
        item.setTitle(getString(R.string.set_language));
        // A negative index means no stored choice, and the subtitle then comes from LanguageUtils
        // instead.
        int index = AppSettings.getLanguageIndex(this);
        if (index >= 0) {
            // stored index 38 is listed at position 15, later entries shift by one
            if (index == 38) {
                index = 15;
            }
            else if (index >= 15) {
                index++;
            }
            // For example, stored 14 shows languageNames[14], stored 20 shows languageNames[21],
            // and stored 38 shows languageNames[15].
            item.setSubtitle(AppState.getInstance().languageNames[index]);
        }
        else {
            String languageName = LanguageUtils.getLanguageName(this);
            item.setSubtitle(languageName);
        }
        item.setIcon(R.drawable.npc_icon_setting_language);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.set_units);
        item.setTitle(getString(R.string.set_units));
        item.setIcon(R.drawable.npc_icon_setting_metric);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.set_show_options);
        item.setTitle(getString(R.string.set_show_options));
        item.setIcon(R.drawable.npc_icon_setting_show);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.export_document_to_Doctor);
        item.setTitle(getString(R.string.export_document_to_Doctor));
        item.setIcon(R.drawable.npc_icon_setting_export);
        items.add(item);


        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.set_support_us);
        item.setTitle(getString(R.string.set_support_us));
        items.add(item);

        // Added only when locale, a field of the base class, reports the language code en.
        // Otherwise the community branch in onItemClick is never reached.
        if (locale.getLanguage().equals("en")) {
            item = new SettingItem();
            item.setType(typeZero);
            item.setTitleRes(R.string.community);
            item.setTitle(getString(R.string.community));
            item.setIcon(R.drawable.npc_icon_setting_community);
            items.add(item);
        }

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.bug_dialog_title);
        item.setTitle(getString(R.string.bug_dialog_title));
        item.setIcon(R.drawable.npc_icon_setting_bug);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.request_new_feature);
        item.setTitle(getString(R.string.request_new_feature));
        item.setIcon(R.drawable.npc_icon_setting_reguest);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.help_video);
        item.setTitle(getString(R.string.help_video));
        item.setIcon(R.drawable.npc_icon_setting_help);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.help_us_localization);
        item.setTitle(getString(R.string.help_us_localization));
        item.setIcon(R.drawable.npc_icon_setting_help);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.rate_market);
        item.setTitle(getString(R.string.rate_market));
        item.setIcon(R.drawable.npc_icon_setting_rate);
        items.add(item);

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.share_with_friend);
        item.setTitle(getString(R.string.share_with_friend));
        item.setIcon(R.drawable.npc_icon_setting_share);
        items.add(item);

        // Uses the same forum flag as onCreateOptionsMenu. When it is off, neither this row nor
        // the style 0 toolbar icon appears.
        if (AppSettings.isForumEnabled(this)) {
            item = new SettingItem();
            item.setType(typeZero);
            item.setTitleRes(R.string.set_forum);
            item.setTitle(getString(R.string.set_forum));
            item.setIcon(R.drawable.npc_icon_setting_forum);
            items.add(item);
        }

        item = new SettingItem();
        item.setType(typeZero);
        item.setTitleRes(R.string.delete_all_data);
        item.setTitle(getString(R.string.delete_all_data));
        item.setIcon(R.drawable.npc_icon_setting_reset);
        items.add(item);

        // The promoted ad row reuses main_setting as its titleRes marker while showing the ad
        // name. onItemClick fetches the ad again rather than keeping this one.
        PromoteAd ad = PromoteUtils.getInstance(this)
                .getAdPromote();
        if (ad != null) {
            item = new SettingItem();
            item.setType(typeZero);
            item.setTitleRes(R.string.main_setting);
            item.setTitle(ad.adName);
            items.add(item);
        }

        // developerMode also switches the language dialog in onItemClick to the full name list.
        if (AppState.getInstance().developerMode) {
            item = new SettingItem();
            item.setType(typeZero);
            item.setTitleRes(R.string.set_developer_options);
            item.setTitle(getString(R.string.set_developer_options));
            items.add(item);
        }

        // One notify after all rows are added, so the list redraws once per rebuild.
        adapter.notifyDataSetChanged();
    }

    private void startBugReport() {
        // ProgressDialog.show creates and displays the dialog at once. setCancelable(false) keeps
        // the back key from dismissing it while the report thread runs.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        progressDialog.setCancelable(false);
        runBugReportTask();
    }

    private void runBugReportTask() {
        // DebugLogExportTask runs on a new plain thread, not the main thread, so any view work it
        // does has to be posted back to the main thread.
        Thread t = new Thread(new DebugLogExportTask(this));
        t.start();
    }

    private void startDataExport() {
        // Unlike the bug report dialog, this one keeps the default cancelable setting.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.prepare_data));
        progressDialog.show();
        Thread t = new Thread(new DataExportTask(this));
        t.start();
    }

    /**
     * Time of the last accepted row click in milliseconds, used by the one-second debounce in
     * onItemClick.
     */
    long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicks less than a second after the last accepted one are dropped. With lastClickTime at
        // 10000, a click at 10600 returns here, while one at 11000 proceeds, since 1000 is not
        // less than 1000.
        if (System.currentTimeMillis() - lastClickTime < 1 * 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Positions past the list, such as the footer row from initData, are ignored.
        if (position >= items.size()) {
            return;
        }
        Intent intent;
        SettingItem item = items.get(position);
        // Dispatch goes by the row's title resource, not its position. So conditional rows
        // (community, forum, ad, developer) can be present or absent without shifting the branches
        // below.
        int nameId = item.getTitleRes();
        if (nameId == R.string.cycle_length) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击周期预测", "", null);
            intent = new Intent(SettingActivity.this,
                    PeriodPredictionActivity.class);
            startActivity(intent);
            // needsReload makes onResume rebuild the list, so the new cycle length shows when this
            // screen comes back.
            needsReload = true;
        }
        else if (nameId == R.string.period_length_color) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击流血日预测", "", null);
            intent = new Intent(SettingActivity.this,
                    MensesPredictionActivity.class);
            startActivity(intent);
            // Same reload as the cycle branch, here for the period-length subtitle.
            needsReload = true;
        }
        else if (nameId == R.string.ovulation_and_fertile) {
            GaTracker.getInstance().sendEventDefault(this,
                    pageName, "点击排卵日&受孕期", "",
                    null);
            intent = new Intent(SettingActivity.this,
                    OvulationPredictionActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.set_pregnancy_title) {
            GaTracker.getInstance().sendEventDefault(this,
                    pageName, "点击怀孕", "", null);
            intent = new Intent(SettingActivity.this,
                    PregnancyActivity.class);
            intent.putExtra("from", 0);
            startActivity(intent);
        }
        else if (nameId == R.string.main_calendar) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击日历", "", null);
            intent = new Intent(SettingActivity.this,
                    CalendarSettingActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.symptom_and_mood) {
            GaTracker.getInstance().sendEventDefault(this,
                    pageName, "点击症状&心情", "", null);
            intent = new Intent(SettingActivity.this,
                    SymptomAndMoodActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.set_backup) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击备份恢复", "", null);
            intent = new Intent(SettingActivity.this,
                    BackupActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 5);
        }
        else if (nameId == R.string.password) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击密码", "", null);
            intent = new Intent(SettingActivity.this,
                    PasswordActivity.class);
            startActivityForResult(intent, 4);
        }
        else if (nameId == R.string.switch_account || nameId == R.string.track_another_person) {
            GaTracker.getInstance().sendEventDefault(this,
                    pageName, "点击账户", "", null);
            intent = new Intent(SettingActivity.this,
                    AccountActivity.class);
            startActivityForResult(intent, 3);
        }
        else if (nameId == R.string.set_reminders) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击提醒", "", null);
            // Installed on the SD card, the app shows a tip instead of opening the reminder screen.
            // Its OK button is handled by ReminderClickListener.
            if (AppUtils.isInstalledOnExternalStorage(this)) {
                showReminderTip();
            }
            else {
                intent = new Intent(SettingActivity.this,
                        ReminderActivity.class);
                startActivity(intent);
                GaTracker.getInstance().sendEvent(this, pageName,
                        "打开提醒设置", "", null);
            }
        }
        else if (nameId == R.string.set_language) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击切换语言", "", null);
            SharedPreferences sp = AppSettings
                    .getPreferences(this);
            int prefertable;
            // prefertable starts at the stored "language" preference, 0 when unset. It is then
            // mapped to a list position the same way as in refreshItems, so the dialog opens with
            // the current language checked.
            prefertable = sp.getInt("language", 0);
            // stored index 38 is listed at position 15, later entries shift by one
            if (prefertable == 38) {
                prefertable = 15;
            }
            else if (prefertable >= 15) {
                prefertable++;
            }
            // In developer mode the dialog lists languageNamesFull instead of languageNames.
            // CycleLengthDialogListener receives the chosen position.
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(
                            AppState.getInstance().developerMode ? AppState
                                    .getInstance().languageNamesFull
                                    : AppState.getInstance().languageNames,
                            prefertable, new CycleLengthDialogListener(this))
                    .show();
        }
        else if (nameId == R.string.set_units) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击公制&英制单位", "", null);
            intent = new Intent(SettingActivity.this, UnitActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.set_show_options) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击显示隐藏选项", "", null);
            intent = new Intent(SettingActivity.this,
                    ShowHideOptionActivity.class);
            startActivityForResult(intent, 1);
        }
        else if (nameId == R.string.export_document_to_Doctor) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击导出文件给医生", "", null);
            // startDataExport shows its own progress dialog before starting the export thread.
            startDataExport();
        }
        else if (nameId == R.string.bug_dialog_title) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击bug报告", "", null);
            startBugReport();
        }
        else if (nameId == R.string.request_new_feature) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击请求新功能", "", null);
            sendFeedbackEmail();
        }
        else if (nameId == R.string.help_video) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击视频帮助", "", null);
            intent = new Intent(SettingActivity.this,
                    VideoHelpListActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.help_us_localization) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击帮助我们本地化", "", null);
            intent = new Intent(SettingActivity.this,
                    LocalizationActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.rate_market) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击评星",
                    "", null);
            try {
                // The market intent is tried first. If no activity handles it, the error is logged
                // with code 11 and a view intent for the same store page is started instead.
                Intent goToMarket = GooglePlayIntents
                        .buildMarketIntent(
                                SettingActivity.this,
                                "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker");
                startActivity(goToMarket);
            }
            catch (ActivityNotFoundException e) {
                GaTracker.getInstance().logError(this, "SettingActivity", 11, e, "");
                startActivity(GooglePlayIntents
                        .buildViewIntent(
                                SettingActivity.this,
                                "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
            }
        }
        else if (nameId == R.string.share_with_friend) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击与朋友分享", "", null);
            try {
                // A plain-text ACTION_SEND with a subject and share_tip formatted around the store
                // page address. If no app can receive it, the error is logged with code 12 and
                // nothing else happens.
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                String content = "https://play.google.com/store/apps/details?id=com.seltavio.periodtracker";
                intent1.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.share_title));
                intent1.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_tip, content));
                startActivity(intent1);
            }
            catch (ActivityNotFoundException e) {
                GaTracker.getInstance().logError(this, "SettingActivity", 12, e, "");
                e.printStackTrace();
            }

        }
        else if (nameId == R.string.main_setting) {
            // The ad is fetched again at click time. If it is now null, the click does nothing.
            PromoteAd ad = PromoteUtils.getInstance(this)
                    .getAdPromote();
            if (ad != null) {
                // Setting promoteChanged first lets onResume reset PromoteUtils and rebuild the
                // menu and list once this screen resumes after the promoted target.
                SettingActivity.promoteChanged = true;
                PromoteUtils.getInstance(this)
                        .openPromoteTarget(this, ad);
                GaTracker.getInstance().sendEvent(this, pageName, "底部推荐",
                        ad.adName, null);
            }
        }
        else if (nameId == R.string.set_developer_options) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击开发人员选项", "", null);
            intent = new Intent(SettingActivity.this,
                    DeveloperOptionsActivity.class);
            startActivity(intent);
        }
        else if (nameId == R.string.set_forum) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击论坛", "", null);
            intent = new Intent(SettingActivity.this,
                    ForumActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
        }
        else if (nameId == R.string.community) {
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "点击社区", "", null);
            intent = new Intent(SettingActivity.this, CommunityActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
        }
        else if (nameId == R.string.color) {
            intent = new Intent(SettingActivity.this, ColorActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
            // This branch finishes the settings screen after opening ColorActivity, so going back
            // from there does not return here.
            finish();
        }
        else if (nameId == R.string.delete_all_data) {
            GaTracker.getInstance().sendEvent(this, pageName,
                    "重置数据", "", null);
            // The confirmation's OK button is handled by DeleteAllDataClickListener.
            showDeleteAllDialog();
        }
        else if (nameId == R.string.sync_data) {
            // With a signed-in Firebase user whose uid is set, the row asks to log out, and
            // SignInProviderClickListener gets the user. Otherwise AuthActivity is opened with
            // request code 1001, and its result rebuilds the list.
            FirebaseUser usr = FirebaseAuth.getInstance()
                    .getCurrentUser();
            if (usr != null && usr.getUid() != null) {
                new AppAlertDialog.AppAlertDialogBuilder(SettingActivity.this)
                        .setMessage(R.string.confirm_log_out)
                        .setPositiveButton(R.string.yes, new SignInProviderClickListener(SettingActivity.this, usr))
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
            else {
                startActivityForResult(new Intent(this, AuthActivity.class),
                        1001);
            }
        }
    }

    /**
     * A SettingMessageHandler is built with this activity each time an instance is constructed.
     */
    Handler handler = new SettingMessageHandler(this);

    /**
     * Chooses the sign-out path by provider prefix. For a facebook prefix it logs out of
     * LoginManager and then Firebase. For a prefix that is neither facebook nor google it only
     * signs out of Firebase. Both of these paths then rebuild the list directly.
     */
    void onProviderSelected(String provider) {
        if (provider.startsWith("facebook")) {
            LoginManager.getInstance().logOut();
            FirebaseAuth.getInstance().signOut();
            refreshItems();
        }
        else if (provider.startsWith("google")) {
            // Firebase sign-out happens at once, and the Google account sign-out result goes to
            // SignOutResultCallback. This branch does not call refreshItems itself. When
            // googleApiClient is null because Play services were unavailable, only Firebase is
            // signed out.
            FirebaseAuth.getInstance().signOut();
            if (googleApiClient != null) {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new SignOutResultCallback(SettingActivity.this));
            }
        }
        else {
            FirebaseAuth.getInstance().signOut();
            refreshItems();
        }
    }

    private void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The recipient and subject match the retry below. When AppUtils reports the mail
            // package installed, the intent is pinned to it. If that fails, the error is logged
            // with code 13 before the unpinned retry.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_features_title));
            if (AppUtils.isGmailInstalled(SettingActivity.this)) {
                intent.setPackage("com.google.android.gm");
            }
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            GaTracker.getInstance().logError(this, "SettingActivity", 13, e, "");
            e.printStackTrace();
            // no mail app handled it, try again without a fixed package
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_features_title));
            startActivity(intent);
        }
    }

    private void showReminderTip() {
        try {
            // Errors here are logged with code 14, the same code showDeleteAllDialog uses. The OK
            // button is handled by ReminderClickListener.
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    SettingActivity.this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.on_sdcard_tip));
            builder.setPositiveButton(getString(R.string.ok), new ReminderClickListener(SettingActivity.this));
            builder.create();
            builder.show();
        }
        catch (Exception e) {
            GaTracker.getInstance().logError(this, "SettingActivity", 14, e, "");
            e.printStackTrace();
        }
    }

    private void showDeleteAllDialog() {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
                    SettingActivity.this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.delete_all_data_tip));
            // OK goes to DeleteAllDataClickListener, and cancel is given no listener. Failures
            // while building the dialog are logged with code 14.
            builder.setPositiveButton(getString(R.string.ok), new DeleteAllDataClickListener(SettingActivity.this));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create();
            builder.show();
        }
        catch (Exception e) {
            GaTracker.getInstance().logError(this, "SettingActivity", 14, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Passed to showImageDialog when the toolbar item with id 2 is chosen. The field initializer
     * runs during construction, so the callback is bound to this instance.
     */
    private PromoteUtils.PromoteCallback promoteCallback = new SettingFlagCallback(SettingActivity.this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal;

        // Back is always consumed here so exitPage can decide whether to open MainActivity first.
        // Other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                returnVal = true;
                break;
            default:
                returnVal = super.onKeyDown(keyCode, event);
                break;
        }
        return returnVal;
    }

    /** A new language was applied: the page is rebuilt in it. */
    void onLanguageSelected() {
        recreate();
    }

    final void exitPage() {
        // Only a fromSource of 0 opens MainActivity first. The default -1 and every other value
        // just finish.
        if (fromSource == 0) {
            startActivity(new Intent(SettingActivity.this,
                    MainActivity.class));
        }
        finish();
    }

    /**
     * Request codes here must match those passed to startActivityForResult in onItemClick. 1 comes
     * from show/hide options, 3 from account, 4 from password, 5 from backup and 1001 from sync.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 refreshes both the options menu and the list, since show/hide choices can change
        // what is shown.
        if (1 == requestCode) {
            supportInvalidateOptionsMenu();
            refreshItems();
        }
        else if (3 == requestCode
                || 4 == requestCode) {
            // RESULT_OK from account or password opens AdActivity and finishes this screen. Any
            // other result only rebuilds the list.
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(SettingActivity.this, AdActivity.class));
                finish();
            }
            else {
                refreshItems();
            }
        }
        else if (requestCode == 0) {
            // A request code of 0 with RESULT_OK leaves through exitPage, honoring fromSource.
            if (resultCode == RESULT_OK) {
                exitPage();
            }
        }
        else if (5 == requestCode) {
            // Backup returning RESULT_OK restarts through AdActivity like account and password do.
            // Other results leave the list as it is.
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(SettingActivity.this, AdActivity.class));
                finish();
            }
        }
        else if (1001 == requestCode) {
            refreshItems();
        }
    }

    @Override
    public void setPageTitle() {
        // pageName is the page label passed to the GaTracker events and error logs in this class.
        pageName = "设置页面";
    }

}
