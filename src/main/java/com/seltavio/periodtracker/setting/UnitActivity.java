/*
 * Settings screen for weight, height and temperature units. onCreate loads the three label arrays
 * and binds an adapter over a shared item list, and onResume rebuilds the three rows from the
 * stored preferences. Tapping a row opens a single-choice dialog preselected at the stored unit,
 * and each unit has its own listener class. Stored height values pass through heightUnitIndex
 * because they are not list positions.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class UnitActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    /**
     * Label arrays are indexed by list position. Weight and temperature preferences are used
     * directly as indices, and height only after mapping.
     */
    private String[] weightUnits;
    private String[] heightUnits;
    private String[] temperatureUnits;
    private ListView listView;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the same adapter keeps
     * working.
     */
    private ArrayList<SettingItem> items;
    private SettingListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        initViews();
        // initData sets the adapter on listView, so it must come after initViews.
        initData();
        setupListeners();
    }

    @Override
    public void setPageTitle() {
        pageName = "单位设置页面";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are built here rather than in onCreate, so each resume rebuilds them from the
        // stored preferences.
        refreshItems();
    }

    public void initViews() {
        listView = findViewById(R.id.setting_list);
    }

    public void setupListeners() {
        setActionBarTitle(getString(R.string.set_units));

        listView.setOnItemClickListener(this);
    }

    public void initData() {
        weightUnits = getResources().getStringArray(R.array.weight_unit);
        heightUnits = getResources().getStringArray(R.array.npc_height_unit);
        temperatureUnits = getResources().getStringArray(R.array.temperature_unit);
        items = new ArrayList<>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    final void refreshItems() {
        // Clearing first keeps exactly three rows on each refresh instead of appending duplicates.
        items.clear();

        SettingItem item = new SettingItem();
        item.setType(0);
        //单位
        item.setTitleId(R.string.weight_unit);
        item.setTitle(getString(R.string.weight_unit));
        item.setSummary(weightUnits[AppSettings.getWeightUnit(this)]);
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        //单位
        item.setTitleId(R.string.height_unit);
        item.setTitle(getString(R.string.height_unit));
        // The stored height value is mapped to a position first: 3 becomes 1, and anything else
        // becomes 0.
        item.setSummary(heightUnits[heightUnitIndex(AppSettings.getHeightUnit(this))]);
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        //单位
        item.setTitleId(R.string.temperature_unit);
        item.setTitle(getString(R.string.temperature_unit));
        item.setSummary(temperatureUnits[AppSettings.getTemperatureUnit(this)]);
        items.add(item);

        // The adapter holds this same list, so notifying it is enough to show the new summaries.
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by title resource id rather than position, so reordering rows in
        // refreshItems needs no change here.
        SettingItem item = items.get(position);
        int titleId = item.getTitleId();
        if (titleId == R.string.weight_unit) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "体重单位", "", null);
            AppAlertDialog.AppAlertDialogBuilder builder =
                    new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.weight_unit));
            builder.setSingleChoiceItems(weightUnits, AppSettings.getWeightUnit(this),
                    new UnitWeightSelectListener(this));
            builder.show();
        } else if (titleId == R.string.height_unit) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "身高单位", "", null);
            AppAlertDialog.AppAlertDialogBuilder builder =
                    new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(R.string.height_unit);
            // The checked item uses the same mapping as the summary, so a stored 3 checks position
            // 1.
            builder.setSingleChoiceItems(heightUnits, heightUnitIndex(AppSettings.getHeightUnit(this)),
                    new UnitSelectListener(this));
            builder.show();
        } else if (titleId == R.string.temperature_unit) {
            GaTracker.getInstance().sendEventDefault(this, pageName, "体温单位", "", null);
            AppAlertDialog.AppAlertDialogBuilder builder =
                    new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.temperature_unit));
            builder.setSingleChoiceItems(temperatureUnits,
                    AppSettings.getTemperatureUnit(this), new UnitDialogClickListener(this));
            builder.show();
        }
    }

    // list position -> stored unit value
    final int mapWeightPref(int i) {
        // Position 1 gives stored value 3, and every other position, including 0, gives 0.
        switch (i) {
            case 1:
                return 3;
            default:
                return 0;
        }
    }

    // stored height unit -> list position
    private int heightUnitIndex(int i) {
        // A stored 3 gives position 1 and any other stored value falls back to 0, so the result is
        // always 0 or 1.
        switch (i) {
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
