/*
 * Shows a two-row menu that opens either the symptom settings or the mood settings screen.
 * loadItems rebuilds the rows on each resume, and a click is routed by the row's title resource
 * id.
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
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class SymptomAndMoodActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    private ArrayList<SettingItem> menuItems;

    private SettingListAdapter menuAdapter;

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
        loadItems();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.notelist_symptom));
        listView.setOnItemClickListener(this);
    }

    /**
     * The adapter is bound to menuItems, which loadItems refills in place.
     */
    public void initAdapter() {
        menuItems = new ArrayList<>();
        menuAdapter = new SettingListAdapter(this, menuItems);
        listView.setAdapter(menuAdapter);
    }

    private void loadItems() {
        // Clearing first keeps repeated resumes from adding duplicate rows.
        menuItems.clear();
        {
            SettingItem item = new SettingItem();
            // Both rows are type 0 navigation entries; the mood row, which comes last, is built
            // with setShowLine(false).
            item.setType(0);
            item.setTitleId(R.string.notelist_symptom);
            item.setTitle(getString(R.string.notelist_symptom));
            menuItems.add(item);
        }
        {
            SettingItem item = new SettingItem();
            item.setType(0);
            item.setTitleId(R.string.notelist_mood);
            item.setTitle(getString(R.string.notelist_mood));
            item.setShowLine(false);
            menuItems.add(item);
        }
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only these two title ids occur in the list, so any click opens one of the two screens.
        int titleId = menuItems.get(position).getTitleId();
        if (titleId == R.string.notelist_symptom) {
            Intent intent = new Intent(this, SypmSettingActivity.class);
            startActivity(intent);
        } else if (titleId == R.string.notelist_mood) {
            Intent intent = new Intent(this, MoodSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            // Back finishes the screen and reports the key as handled.
            case KeyEvent.KEYCODE_BACK:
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
        pageName = "心情症状设置页面";
    }
}
