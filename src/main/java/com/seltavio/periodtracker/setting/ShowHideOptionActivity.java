/*
 * Shows a list of display toggles for calendar features and writes each change to AppSettings.
 * loadOptions rebuilds the list from the current settings in onResume and after most toggles, so
 * the checkmarks follow the stored values. onItemClick dispatches on the clicked row's title
 * resource id rather than its position, because the condom row appears only while intercourse is
 * shown and shifts the rows below it. Turning off ovulation or future-period display also clears
 * bits of the predict option and refreshes PeriodCache.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class ShowHideOptionActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * Rows behind the adapter; they are cleared and refilled in place, so the adapter keeps the
     * same list instance.
     */
    private ArrayList<SettingItem> optionItems;

    private SettingListAdapter optionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        initViews();
        initAdapter();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOptions();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.set_show_options));
        listView.setOnItemClickListener(this);
    }

    public void initAdapter() {
        // The adapter is created over this empty list; loadOptions later fills the same instance
        // and notifies the adapter.
        optionItems = new ArrayList<>();
        optionAdapter = new SettingListAdapter(this, optionItems);
        listView.setAdapter(optionAdapter);
    }

    final void loadOptions() {
        // Clearing first stops rows from repeating, since this runs on every resume and after
        // toggles.
        optionItems.clear();

        {
            SettingItem item = new SettingItem();
            // Type 0 marks the navigation row, which has no checked state; every other row uses
            // type 1, with a checkmark read from AppSettings.
            item.setType(0);
            item.setTitleId(R.string.notelist_symptom);
            item.setTitle(getString(R.string.notelist_symptom));
            optionItems.add(item);
        }
        {
            SettingItem item = new SettingItem();
            item.setType(1);
            item.setTitleId(R.string.notelist_intercourse);
            item.setTitle(getString(R.string.notelist_intercourse));
            item.setChecked(AppSettings.isShowIntercourse(this));
            optionItems.add(item);
        }
        {
            // The condom row exists only while intercourse display is on, so the list has either
            // six rows or seven.
            if (AppSettings.isShowIntercourse(this)) {
                SettingItem item = new SettingItem();
                item.setType(1);
                item.setTitleId(R.string.set_condom_option);
                item.setTitle(getString(R.string.set_condom_option));
                item.setChecked(AppSettings.isShowCondom(this));
                optionItems.add(item);
            }
        }
        {
            SettingItem item = new SettingItem();
            item.setType(1);
            item.setTitleId(R.string.pregnancy_chance);
            item.setTitle(getString(R.string.pregnancy_chance));
            item.setChecked(AppSettings.isShowPregnancyChance(this));
            optionItems.add(item);
        }
        {
            SettingItem item = new SettingItem();
            item.setType(1);
            item.setTitleId(R.string.set_has_ovulation);
            item.setTitle(getString(R.string.set_has_ovulation));
            item.setChecked(AppSettings.isShowOvulation(this));
            optionItems.add(item);
        }
        {
            SettingItem item = new SettingItem();
            item.setType(1);
            item.setTitleId(R.string.future_period);
            item.setTitle(getString(R.string.future_period));
            item.setChecked(AppSettings.isShowFuturePeriod(this));
            optionItems.add(item);
        }
        {
            SettingItem item = new SettingItem();
            item.setType(1);
            item.setTitleId(R.string.contraceptive_medicine);
            item.setTitle(getString(R.string.contraceptive_medicine));
            item.setChecked(AppSettings.isShowPill(this));
            optionItems.add(item);
        }

        // Without this notification the list would keep drawing the old rows.
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes optionItems directly, because the adapter is backed by this same list.
        int titleId = optionItems.get(position).getTitleId();
        if (titleId == R.string.notelist_symptom) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击症状", "", null);
            Intent intent = new Intent(this, SypmSettingActivity.class);
            startActivity(intent);
        } else if (titleId == R.string.notelist_intercourse) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击同房", "", null);
            // Flips intercourse display; the rebuild that follows adds or drops the condom row.
            AppSettings.setShowIntercourse(this, !AppSettings.isShowIntercourse(this));
            loadOptions();
        } else if (titleId == R.string.set_condom_option) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击同房避孕套", "", null);
            // Writes condom option 2 when isShowCondom is true and 1 otherwise.
            if (AppSettings.isShowCondom(this)) {
                AppSettings.setCondomOption(this, 2);
            } else {
                AppSettings.setCondomOption(this, 1);
            }
            loadOptions();
        } else if (titleId == R.string.set_has_ovulation) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击排卵日和受孕期", "", null);
            if (AppSettings.isShowOvulation(this)) {
                AppSettings.setShowOvulation(this, false);
                int predictOption = AppSettings.getPredictOption(this);
                // Turning ovulation display off also clears bits 0x2 and 0x4 of the predict
                // option, so 7 becomes 1. Turning it back on leaves those bits cleared.
                int newOption = predictOption & ~2 & ~4;
                AppSettings.setPredictOption(this, newOption);
            } else {
                AppSettings.setShowOvulation(this, true);
            }

            // PeriodCache is refreshed with true after either change, before the list is rebuilt.
            PeriodCache.getInstance().refreshCache(this, true);

            loadOptions();
        } else if (titleId == R.string.future_period) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击经期预测", "", null);
            if (AppSettings.isShowFuturePeriod(this)) {
                AppSettings.setShowFuturePeriod(this, false);
                int predictOption = AppSettings.getPredictOption(this);
                // Turning future-period display off clears bits 0x1, 0x2, 0x4 and 0x40; for
                // example, 0x47 becomes 0 and 0x0F becomes 0x08. Turning it back on restores none
                // of them.
                int newOption = predictOption & ~1 & ~2 & ~4 & ~0x40;
                AppSettings.setPredictOption(this, newOption);
            } else {
                AppSettings.setShowFuturePeriod(this, true);
            }

            PeriodCache.getInstance().refreshCache(this, true);

            loadOptions();
        } else if (titleId == R.string.contraceptive_medicine) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "点击避孕药", "", null);
            if (AppSettings.isShowPill(this)) {
                // Hiding pills while getPillReminders (called with true) returns entries asks for
                // confirmation first. The dialog listeners receive this activity, and this path
                // does not rebuild the list itself.
                if (AppSettings.PillManager.getPillReminders(this, AppSettings.getUid(this), true).size() > 0) {
                    try {
                        GaTracker.getInstance().sendEventDefault(this, pageName, "有通知隐藏避孕药", "", null);
                        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.tip));
                        builder.setMessage(getString(R.string.disable_reminder));
                        builder.setPositiveButton(R.string.hide, new ShowHideConfirmListener(this));
                        builder.setNegativeButton(R.string.no, new ShowHideCancelListener(this));
                        builder.create();
                        builder.show();
                    } catch (Exception e) {
                        GaTracker.getInstance().logError(this, "ShowHideOptionActivity", 0, e, "");
                        e.printStackTrace();
                    }
                } else {
                    // With no reminders, the pill row is hidden at once and a local log entry is
                    // written.
                    CrashLogger.getInstance().writeLog(this, "隐藏避孕药-无服药通知");
                    AppSettings.setShowPill(this, false);
                    loadOptions();
                }
            } else {
                // Showing pills again needs no confirmation.
                CrashLogger.getInstance().writeLog(this, "显示避孕药");
                AppSettings.setShowPill(this, true);
                loadOptions();
            }
        } else if (titleId == R.string.age_appropriate_ads) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "成人广告", "", null);
            AppSettings.setAgeAppropriateAds(this, !AppSettings.isAgeAppropriateAds(this));
            loadOptions();
        } else if (titleId == R.string.pregnancy_chance) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "怀孕几率", "", null);
            AppSettings.setShowPregnancyChance(this, !AppSettings.isShowPregnancyChance(this));
            loadOptions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen directly and reports the key as handled.
                finish();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    @Override
    public void setPageTitle() {
        pageName = "显示隐藏选项页面";
    }
}
