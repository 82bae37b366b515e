/*
 * Shows the reminder settings screen as a list of cycle reminders (period, fertile window,
 * ovulation, period input) and contraceptive reminders (pill, ring, patch, injection).
 * refreshReminders reads the stored reminder bitmask, the pill list and a cached JSON prediction.
 * It sorts each row into one of four lists on the shared reminderSettings object that the adapter
 * reads, then notifies the adapter. Menu items switch the pill rows between toggles and delete
 * buttons. Dialogs and a popup let the user pick a reminder type, which opens the matching
 * set-days activity.
 */
package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.notification.CycleSetDaysActivity;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.NotificationHelper;
import com.seltavio.periodtracker.util.RestorePillUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate builds views, then the adapter, then listeners. onResume
 * rebuilds the list unless a pill restore is pending. The listener and callback classes receive
 * this activity and call back into its package-level methods.
 */
public class ReminderActivity extends BaseSettingActivity {
    private RecyclerView recyclerView;
    FloatingActionButton addButton;
    com.seltavio.periodtracker.adapter.ReminderAdapter adapter;
    ProgressDialog loadingDialog;
    /**
     * Single model object shared with the adapter by reference. refreshReminders replaces its
     * lists in place instead of creating a new adapter, so the adapter must keep this same
     * instance.
     */
    com.seltavio.periodtracker.model_compat.ReminderData reminderSettings;
    TextView titleView;
    /**
     * Starts true so the first onResume fills the list. onCreate clears it when a pill restore has
     * to run first.
     */
    boolean needsRefresh = true;
    /**
     * Filled by initAdapter with the values 1, 2 and 3 and handed to the adapter.
     */
    private ArrayList<Integer> reminderTypes;
    private boolean showAd;
    /**
     * Whether initListenersAndAd showed the enable-reminder banner.
     */
    boolean adShown;
    public final int indexZero = 0;
    public final int indexOne = 1;
    /**
     * Created in the constructor with a reference to this activity, before onCreate runs.
     */
    Handler handler;

    public ReminderActivity() {
        handler = new ReminderHandler(this);
    }

    @Override
    public void setPageTitle() {
        // Name this screen reports for the base setting activity; kept as the existing literal.
        this.pageName = "提醒页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_reminder);
        // The banner in initListenersAndAd is only considered when this check passes.
        if (AutoCheckData.getInstance().isShowHuaweiDialog(this)) {
            showAd = true;
        }
        // Elevation on the action bar is only available from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0f);
        }
        // initViews must run first because initAdapter attaches to recyclerView, and
        // initListenersAndAd uses titleView and addButton.
        initViews();
        initAdapter();
        initListenersAndAd();
       // When pill data needs restoring, the list is not built on resume. Instead a blocking
       // loading dialog is shown and the restore runs asynchronously with a callback that holds
       // this activity.
       if(RestorePillUtils.getInstance().needsRestore(this)) {
            needsRefresh = false;
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.loding));
            RestorePillUtils.getInstance().restoreAsync(this, new ReminderRefreshCallback2(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsRefresh) {
            this.refreshReminders();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds one item chosen by the loaded flag. Id 1 (discard icon) appears in normal
        // mode, and id 2 (undo icon) appears while pill rows are in delete mode.
        // onOptionsItemSelected flips the flag by these ids.
        try {
            if (!this.reminderSettings.getLoaded()) {
                MenuItem delete = menu.add(0, 1, 0, this.getString(R.string.delete));
                delete.setIcon(R.drawable.npc_ic_action_discard);
                MenuItemCompat.setShowAsAction(delete, MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItem resume = menu.add(0, 2, 0, this.getString(R.string.delete));
                resume.setIcon(R.drawable.npc_ic_action_undo);
                MenuItemCompat.setShowAsAction(resume, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void initViews() {
        this.titleView = (TextView) this.findViewById(R.id.title);
        // Repeated in initListenersAndAd; both set the same themed background.
        this.titleView.setBackgroundResource(ThemeColors.getGreenColorResId());
        this.addButton = (FloatingActionButton) findViewById(R.id.btn_add);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        this.recyclerView.setItemAnimator(null);
    }

    public void initAdapter() {
        // A fresh empty model is created here; it holds no rows until the first refreshReminders
        // call.
        this.reminderSettings = new com.seltavio.periodtracker.model_compat.ReminderData();
        this.reminderTypes = new ArrayList<>();
        this.reminderTypes.add(1);
        this.reminderTypes.add(2);
        this.reminderTypes.add(3);
        this.adapter = new com.seltavio.periodtracker.adapter.ReminderAdapter(this, this.reminderTypes, this.reminderSettings);
        recyclerView.setAdapter(adapter);
    }

    public void initListenersAndAd() {
        this.setActionBarTitle("");
        this.titleView.setBackgroundResource(ThemeColors.getGreenColorResId());
        // The floating add button gets its click listener here; showPopupMenu hides this button
        // while its popup is open.
        this.addButton.setOnClickListener(new ReminderResetClickListener(this));
        // The enable-reminder banner is added only when onCreate set showAd and the notification
        // helper also asks for the tip. The event is sent only if the layout was found. adShown is
        // still set true when the layout is missing.
        if (this.showAd && NotificationHelper.getInstance().shouldShowTip(this)) {
            this.adLayout = (LinearLayout) this.findViewById(R.id.ad_layout);
            if (this.adLayout != null) {
                // Clearing the container first means that calling this method again never stacks a
                // second banner.
                this.adLayout.removeAllViews();
                View adView = LayoutInflater.from(this).inflate(R.layout.npc_banner_enable_reminder, null);
                adView.setOnClickListener(new ReminderFeedbackClickListener(this));
                this.adLayout.addView(adView);

                GaTracker.getInstance().sendEvent(this, "通知问题", "提示用户off","reminder界面", null);
            }
            this.adShown = true;
        } else {
            this.adShown = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.goBack();
                break;
            // Id 1 enters delete mode: the flag becomes true, the menu is rebuilt to show the undo
            // item, and the list is rebuilt so pill rows become delete buttons. Id 2 reverses all
            // three steps.
            case 1:
                this.reminderSettings.setLoaded(true);
                // Invalidating makes onCreateOptionsMenu run again so the icon matches the new
                // flag.
                this.supportInvalidateOptionsMenu();
                this.refreshReminders();
                break;
            case 2:
                this.reminderSettings.setLoaded(false);
                this.supportInvalidateOptionsMenu();
                this.refreshReminders();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    public void refreshReminders() {
        // Reloaded on every refresh so rows reflect the stored bitmask. Bits used below: 1 period,
        // 2 fertility, 4 ovulation, 64 period input. For example, flags 5 turns on period and
        // ovulation and leaves fertility off.
        this.reminderSettings.setReminderFlags(AppSettings.getReminderVersion(this));
        // Four output lists: records holds enabled cycle reminders, notes holds disabled ones,
        // symptoms holds pills with notifications on, and marks holds pills with notifications off
        // plus the add row.
        ArrayList<Pill> pills = new ArrayList<>();
        ArrayList<com.dralavia.periodcalendar.model.SettingItem> records = new ArrayList<>();
        ArrayList<com.dralavia.periodcalendar.model.SettingItem> notes = new ArrayList<>();
        ArrayList<com.dralavia.periodcalendar.model.SettingItem> symptoms = new ArrayList<>();
        ArrayList<com.dralavia.periodcalendar.model.SettingItem> marks = new ArrayList<>();
        pills.addAll(AppSettings.pillManager.getPills(this, AppSettings.getUid(this)));
        for (int i = 0; i < pills.size(); i++) {
            Pill curPill = pills.get(i);
        }
        // Collections.sort is stable, so pills of equal type keep the order getPills returned. For
        // example, types 7, 3, 9, 3 become 3, 3, 7, 9.
        Collections.sort(pills, new PillComparator());

        // Each value stays -1 if the cache JSON is missing a key, cannot be parsed or throws. -1
        // later selects the close-tip subtitle.
        int fertility = -1;
        int ovulation = -1;
        int period = -1;
        try {
            String cacheJson = PeriodCache.getInstance().getCacheJson(this);
            JSONObject cacheJsonObject = new JSONObject(cacheJson);
            period = cacheJsonObject.optInt("next_period_days", -1);
            ovulation = cacheJsonObject.optInt("next_ovulation_days", -1);
            fertility = cacheJsonObject.optInt("next_fertile_days", -1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //next prediction for period
        com.dralavia.periodcalendar.model.SettingItem periodPrediction = new com.dralavia.periodcalendar.model.SettingItem();
        periodPrediction.setType(1);
        periodPrediction.setId(R.string.period_alert);
        // Empty strings fill the two format arguments that the select dialog fills with bold tags.
        periodPrediction.setTitle(this.getString(R.string.period_alert, "", ""));
        periodPrediction.setIcon(R.drawable.npc_icon_reminder_period);
        periodPrediction.setEnabled(true);
        periodPrediction.setListener(new ReminderCycleToggleListener(this));
        // Enabled rows are checked, go to records, and get a subtitle from the cached day count.
        // Disabled rows stay unchecked, go to notes, and always show the close tip.
        if ((this.reminderSettings.getReminderFlags() & 1) == 1) {
            periodPrediction.setChecked(true);
            // Three cases for the day count: 0 shows "today", a positive count shows a pluralized
            // days-left phrase, and a negative count (including the -1 default) shows the close
            // tip.
            if (period == 0) {
                //next period is today
                periodPrediction.setSubtitle(this.getString(R.string.main_next_period) + " - " + this.getString(R.string.today));
            } else if (period > 0) {
                {
                    String displayStr;
                    String lang = locale.getLanguage();
                    lang = lang.toLowerCase();
                    // For these languages the plural string is a format pattern that receives the
                    // number. Elsewhere the number is prefixed with a space, so period 3 gives "3
                    // " plus the chosen plural string. Either result is then lowercased.
                    if (lang.equals("ru") || lang.equals("es") || lang.equals("pt") || lang.equals("ja") || lang.equals("th") || lang.equals("hr")) {
                        displayStr = this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, period, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2), String.valueOf(period));
                    } else {
                        displayStr = period + " " + this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, period, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2));
                    }
                    displayStr = displayStr.toLowerCase();
                    periodPrediction.setSubtitle(this.getString(R.string.main_next_period) + " - " + displayStr);
                }
            } else {
                //no data
                periodPrediction.setSubtitle(this.getString(R.string.period_close_tip));
            }
            records.add(periodPrediction);
        } else {
            periodPrediction.setSubtitle(this.getString(R.string.period_close_tip));
            notes.add(periodPrediction);
        }

        //next prediction for fertility
        com.dralavia.periodcalendar.model.SettingItem fertilityPrediction = new com.dralavia.periodcalendar.model.SettingItem();
        fertilityPrediction.setType(1);
        fertilityPrediction.setId(R.string.fertility_alert);
        fertilityPrediction.setTitle(this.getString(R.string.fertility_alert, "", ""));
        fertilityPrediction.setIcon(R.drawable.npc_icon_reminder_fertility);
        fertilityPrediction.setEnabled(true);
        fertilityPrediction.setListener(new ReminderFertileToggleListener(this));
        // Same scheme as the period row, keyed on bit 2 and the next_fertile_days value.
        if ((this.reminderSettings.getReminderFlags() & 2) == 2) {
            fertilityPrediction.setChecked(true);
            if (fertility == 0) {
                //next fertile window starts today
                fertilityPrediction.setSubtitle(this.getString(R.string.main_next_fertile) + " - " + this.getString(R.string.today));
            } else if (fertility > 0) {
                {
                    String displayStr;
                    String lang = locale.getLanguage();
                    lang = lang.toLowerCase();
                    if (lang.equals("ru") || lang.equals("es") || lang.equals("pt") || lang.equals("ja") || lang.equals("th") || lang.equals("hr")) {
                        displayStr = this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, fertility, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2), String.valueOf(fertility));
                    } else {
                        displayStr = fertility + " " + this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, fertility, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2));
                    }
                    displayStr = displayStr.toLowerCase();
                    fertilityPrediction.setSubtitle(this.getString(R.string.main_next_fertile) + " - " + displayStr);
                }
            } else {
                //no data
                fertilityPrediction.setSubtitle(this.getString(R.string.fertile_close_tip));
            }
            records.add(fertilityPrediction);
        } else {
            fertilityPrediction.setSubtitle(this.getString(R.string.fertile_close_tip));
            notes.add(fertilityPrediction);
        }

        //next prediction for ovulation
        com.dralavia.periodcalendar.model.SettingItem ovulationPrediction = new com.dralavia.periodcalendar.model.SettingItem();
        ovulationPrediction.setType(1);
        ovulationPrediction.setId(R.string.ovulation_alert);
        ovulationPrediction.setTitle(this.getString(R.string.ovulation_alert, "", ""));
        ovulationPrediction.setIcon(R.drawable.npc_icon_reminder_ovulation);
        ovulationPrediction.setEnabled(true);
        ovulationPrediction.setListener(new ReminderOvulationToggleListener(this));
        // Same scheme keyed on bit 4 and the next_ovulation_days value.
        if ((this.reminderSettings.getReminderFlags() & 4) == 4) {
            ovulationPrediction.setChecked(true);
            if (ovulation == 0) {
                //next ovulation is today
                ovulationPrediction.setSubtitle(this.getString(R.string.next_ovulation) + " - " + this.getString(R.string.today));
            } else if (ovulation > 0) {
                {
                    String displayStr;
                    String lang = locale.getLanguage();
                    lang = lang.toLowerCase();
                    if (lang.equals("ru") || lang.equals("es") || lang.equals("pt") || lang.equals("ja") || lang.equals("th") || lang.equals("hr")) {
                        displayStr = this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, ovulation, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2), String.valueOf(ovulation));
                    } else {
                        displayStr = ovulation + " " + this.getString(com.seltavio.periodtracker.util.LanguageUtils.selectPluralForm(this, ovulation, R.string.main_days_left_1, R.string.main_days_left, R.string.main_days_left_2));
                    }
                    displayStr = displayStr.toLowerCase();
                    ovulationPrediction.setSubtitle(this.getString(R.string.next_ovulation) + " - " + displayStr);
                }
            } else {
                //no data
                ovulationPrediction.setSubtitle(this.getString(R.string.ovulation_close_tip));
            }
            records.add(ovulationPrediction);
        } else {
            ovulationPrediction.setSubtitle(this.getString(R.string.ovulation_close_tip));
            notes.add(ovulationPrediction);
        }

        //period input reminder
        com.dralavia.periodcalendar.model.SettingItem periodInputPredictionItem = new com.dralavia.periodcalendar.model.SettingItem();
        periodInputPredictionItem.setType(1);
        periodInputPredictionItem.setId(R.string.period_input_reminder_title);
        periodInputPredictionItem.setTitle(this.getString(R.string.period_input_reminder_title, "", ""));
        // This row has a fixed subtitle in both states; only the check state and target list
        // depend on bit 64.
        periodInputPredictionItem.setSubtitle(this.getString(R.string.period_input_tip));
        periodInputPredictionItem.setIcon(R.drawable.npc_icon_reminder_period_input);
        periodInputPredictionItem.setEnabled(true);
        periodInputPredictionItem.setListener(new ReminderPeriodToggleListener(this));
        if ((this.reminderSettings.getReminderFlags() & 64) == 64) {
            periodInputPredictionItem.setChecked(true);
            records.add(periodInputPredictionItem);
        } else {
            notes.add(periodInputPredictionItem);
        }

        // Pill rows and the add row appear only when contraceptives are enabled in settings.
        // Otherwise symptoms and marks stay empty.
        if (AppSettings.isContraceptiveEnabled(this)) {
            for (int i = 0; i < pills.size(); i++) {
                Pill pill = pills.get(i);
                // Only pills with a non-negative id get a row.
                if (pill.getId() >= 0) {
                    com.dralavia.periodcalendar.model.SettingItem pillReminder = new com.dralavia.periodcalendar.model.SettingItem();
                    // Types 3, 5, 7 and 9 pick the pill, ring, patch and injection icons. Any
                    // other type leaves the icon unset.
                    switch (pill.getPillType()) {
                        case 3:
                            pillReminder.setIcon(R.drawable.npc_icon_reminder_pill);
                            break;
                        case 5:
                            pillReminder.setIcon(R.drawable.npc_icon_reminder_vring);
                            break;
                        case 7:
                            pillReminder.setIcon(R.drawable.npc_icon_reminder_patch);
                            break;
                        case 9:
                            pillReminder.setIcon(R.drawable.npc_icon_reminder_injection);
                            break;
                    }
                    String t = AppSettings.dateUtil.formatTime(this, pill.getHour(), pill.getMinute());
                    // In normal mode a pill row is a toggle checked from its notification switch.
                    // In delete mode it becomes type 4 with a discard button and a delete
                    // callback, and no check state is set.
                    if (!this.reminderSettings.getLoaded()) {
                        pillReminder.setType(1);
                        pillReminder.setEnabled(true);
                        pillReminder.setChecked(pill.getNotificationSwitch() == 1);
                        pillReminder.setListener(new ReminderPillToggleListener(this, pill));
                    } else {
                        pillReminder.setEnabled(true);
                        pillReminder.setType(4);
                        pillReminder.setButtonIcon(R.drawable.npc_ic_action_discard_dark);
                        pillReminder.setListener(new ReminderPillDeleteCallback(this, pill));
                    }
                    // The row id is the pill's index in the sorted list, not its database id. The
                    // listener holds the Pill itself.
                    pillReminder.setId(i);
                    pillReminder.setTitle(t + " " + pill.getName());
                    // The subtitle is computed for the current time, so it can change between
                    // refreshes.
                    pillReminder.setSubtitle(pill.getDescription(this, System.currentTimeMillis()));
                    // Grouping follows the notification switch in both modes, so delete mode keeps
                    // the same split.
                    if (pill.getNotificationSwitch() == 1) {
                        symptoms.add(pillReminder);
                    } else {
                        marks.add(pillReminder);
                    }
                }
            }
            // The add row is always appended last to marks, after the disabled pills.
            com.dralavia.periodcalendar.model.SettingItem add = new com.dralavia.periodcalendar.model.SettingItem();
            add.setType(4);
            add.setButtonIcon(R.drawable.npc_ic_action_new_dark);
            add.setId(R.string.add_pill_title);
            add.setTitle(this.getString(R.string.add_pill_title));
            add.setListener(new ReminderRefreshCallback(this));
            marks.add(add);
        }
        // All lists are swapped into the shared model before a single notify; the adapter only
        // sees the finished set.
        this.reminderSettings.setActiveReminders(symptoms);
        this.reminderSettings.setLeadingActiveReminders(records);
        this.reminderSettings.setPillReminders(marks);
        this.reminderSettings.setCycleReminders(notes);
        this.reminderSettings.setPills(pills);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Deletion happens only through the positive button's listener; cancel passes no listener.
     */
    void showDeleteDialog(final Pill pill) {
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setMessage(this.getString(R.string.delete_Meds, pill.getName()));
        builder.setNegativeButton(this.getString(R.string.cancel), null);
        builder.setPositiveButton(this.getString(R.string.delete), new ReminderPillDeleteListener(this, pill));
        builder.show();
    }

    public void showSelectPillDialog() {
        // The layout is set after show because AlertDialog installs its own content view when
        // first shown, which would replace an earlier one. View lookups must also follow
        // setContentView.
        AlertDialog dialog = new AppAlertDialog.AppAlertDialogBuilder(this).create();
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.npc_select_pill_dialog);

        View medicalView = window.findViewById(R.id.pill_layout);
        // Each listener gets the dialog so it can act on it after the user picks pill, patch,
        // injection or ring.
        medicalView.setOnClickListener(new ReminderAddMedicineListener(this, dialog));
        View patchView = window.findViewById(R.id.patch_layout);
        patchView.setOnClickListener(new ReminderAddPatchListener(this, dialog));
        View acupunctureView = window.findViewById(R.id.injection_layout);
        acupunctureView.setOnClickListener(new ReminderAddAcupunctureListener(this, dialog));
        View vringView = window.findViewById(R.id.vring_layout);
        vringView.setOnClickListener(new ReminderAddRingListener(this, dialog));
    }

    /**
     * Lists the four cycle reminder kinds with the same title strings as the list rows. Here the
     * format arguments are bold tags, rendered through Html.fromHtml.
     */
    final void showSelectPeriodDialog() {
        AlertDialog dialog = new AppAlertDialog.AppAlertDialogBuilder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.npc_select_period_dialog);
        TextView periodTitle = (TextView) window.findViewById(R.id.period_title);
        periodTitle.setText(Html.fromHtml(this.getString(R.string.period_alert, "<b>", "</b>")));
        View periodLayout = window.findViewById(R.id.period_layout);
        // Listener classes are numbered to match the reminder bits 1, 2, 4 and 64 used by
        // refreshReminders and openCycleSetDays.
        periodLayout.setOnClickListener(new ReminderOption1ClickListener(this, dialog));
        TextView fertilityTitle = (TextView) window.findViewById(R.id.fertility_title);
        fertilityTitle.setText(Html.fromHtml(this.getString(R.string.fertility_alert, "<b>", "</b>")));
        View fertilityLayout = window.findViewById(R.id.fertility_layout);
        fertilityLayout.setOnClickListener(new ReminderOption2ClickListener(this, dialog));
        TextView ovulationTitle = (TextView) window.findViewById(R.id.ovulation_title);
        ovulationTitle.setText(Html.fromHtml(this.getString(R.string.ovulation_alert, "<b>", "</b>")));
        View ovulationLayout = window.findViewById(R.id.ovulation_layout);
        ovulationLayout.setOnClickListener(new ReminderOption4ClickListener(this, dialog));

        TextView periodInputTitle = (TextView) window.findViewById(R.id.period_input_title);
        periodInputTitle.setText(Html.fromHtml(this.getString(R.string.period_input_reminder_title, "<b>", "</b>")));
        View periodInputLayout = window.findViewById(R.id.period_input_layout);
        periodInputLayout.setOnClickListener(new ReminderOption64ClickListener(this, dialog));
    }

    /**
     * Builds and stores a new contraceptive entry with notifications on and the current time as
     * its date. The model value is stored as the pill type.
     */
    final Pill createPill(int model) {
        Pill pill = new Pill();
        pill.setUserId(AppSettings.getUid(this));
        pill.setDate(System.currentTimeMillis());
        pill.setNotificationSwitch(1);
        pill.setPillType(model);
        String name;
        switch (model) {
            case 3:
                name = this.getString(R.string.contracptive_pill);
                // A count of 0 leaves the base name alone. A count of 2 gives the base name plus "
                // 2". The count is read twice, once for the test and once for the suffix.
                name += AppSettings.getPillCount(this) == 0 ? "" : " " + AppSettings.getPillCount(this);
                pill.setName(name);
                break;
            case 5:
                name = this.getString(R.string.contracptive_vring);
                name += AppSettings.getVRingCount(this) == 0 ? "" : " " + AppSettings.getVRingCount(this);
                pill.setName(name);
                break;
            case 7:
                name = this.getString(R.string.contracptive_patch);
                name += AppSettings.getPatchCount(this) == 0 ? "" : " " + AppSettings.getPatchCount(this);
                pill.setName(name);
                break;
            case 9:
                name = this.getString(R.string.contracptive_injection);
                name += AppSettings.getInjectionCount(this) == 0 ? "" : " " + AppSettings.getInjectionCount(this);
                pill.setName(name);
                break;
        }
        // The id returned by the pill manager is copied back so callers can pass it on, for
        // example to openSetDaysActivity.
        long id = AppSettings.pillManager.addPill(this, pill);
        pill.setId(id);
        return pill;
    }

    /**
     * Both the pill id and the model go into the extras before the type is checked. Only types 3,
     * 5, 7 and 9 start an activity; any other type builds the intent and starts nothing.
     */
    public void openSetDaysActivity(Pill pill, int model, boolean isNewMeditcal) {
        Intent intent = new Intent();
        intent.putExtra("pill_id", pill.getId());
        intent.putExtra("pill_model", model);
        switch (pill.getPillType()) {
            case 3:
                intent.setClass(this, PillSetDaysActivity.class);
                intent.putExtra("isNew", isNewMeditcal);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(this, VRingSetDaysActivity.class);
                intent.putExtra("isNew", isNewMeditcal);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, PatchSetDaysActivity.class);
                intent.putExtra("isNew", isNewMeditcal);
                startActivity(intent);
                break;
            case 9:
                intent.setClass(this, InjectionSetDaysActivity.class);
                intent.putExtra("isNew", isNewMeditcal);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the reminder bits 1, 2, 4 and 64 open the cycle set-days screen, with the bit passed as
     * "model". Any other value does nothing.
     */
    public void openCycleSetDays(int model) {
        switch (model) {
            case 1:
            case 2:
            case 4:
            case 64:
                Intent intent = new Intent(this, CycleSetDaysActivity.class);
                intent.putExtra("model", model);
                this.startActivity(intent);
                break;
        }

    }

    public void showEnableTip(int model) {
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setTitle(this.getString(R.string.tip));
        // Model 0 highlights the future period string in red and model 1 the ovulation string. Any
        // other model leaves the dialog with only its title and buttons.
        switch (model) {
            case 0:
                builder.setMessage(Html.fromHtml(getString(R.string.enable_tip, "<font color=\"red\">" + getString(R.string.future_period) + "</font>")));
                break;
            case 1:
                builder.setMessage(Html.fromHtml(getString(R.string.enable_tip, "<font color=\"red\">" + getString(R.string.set_has_ovulation) + "</font>")));
                break;
        }
        builder.setPositiveButton(getString(R.string.turn_on), new ReminderOpenHideOptionListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new ReminderNoOpClickListener(this));
        builder.create();
        builder.show();
    }

    /**
     * Used by both the home item and the back key, so they behave the same.
     */
    private void goBack() {
        finish();
    }

    void showPopupMenu(View view) {
        try {
            // The add button is hidden before the popup opens; the dismiss listener set below is
            // attached to the same popup.
            this.addButton.setVisibility(View.GONE);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View popupView = layoutInflater.inflate(R.layout.npc_dialog_menu_reminder, null);

            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable together with a non-null transparent background makes the popup take touch
            // and key input.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setAnimationStyle(R.style.popup_animation);
            View contraceptivePillLayout = popupView.findViewById(R.id.contracptive_pill_layout);
            contraceptivePillLayout.setOnClickListener(new ReminderPopupFirstClickListener(this, popupWindow));
            // The contraceptive row is hidden when contraceptives are disabled, matching
            // refreshReminders which then shows no pill rows. The plain pill row is always hidden.
            if (!AppSettings.isContraceptiveEnabled(this)) {
                contraceptivePillLayout.setVisibility(View.GONE);
            }
            popupView.findViewById(R.id.pill_layout).setVisibility(View.GONE);

            View periodLayout = popupView.findViewById(R.id.period_layout);
            periodLayout.setOnClickListener(new ReminderPopupSecondClickListener(this, popupWindow));

            popupWindow.setOnDismissListener(new ReminderPopupDismissListener(this));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup's top-left corner is placed at the anchor's top-right corner on screen.
            // For an anchor at x 100 with width 56, the popup starts at x 156 at the anchor's y.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw Comparator used by refreshReminders; compare casts both arguments to Pill.
     */
    class PillComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePill((Pill) o1, (Pill) o2);
        }

        public int comparePill(Pill lhs, Pill rhs) {
            // Boxing to Integer allows compareTo, which orders by pill type ascending without
            // subtraction overflow.
            Integer lID = lhs.getPillType();
            Integer rID = rhs.getPillType();
            return lID.compareTo(rID);
        }
    }
}
