/*
 * Lists the moods that can be customized. ColorMapLoader supplies a map from integer keys to small
 * string-to-integer maps, and setupList copies the keys into a list in the map's order.
 * CustomizeSympListAdapter then receives both the map and the list, with mode 1. Home and back
 * both just close the screen.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.CustomizeSympListAdapter;
import com.seltavio.periodtracker.view.ColorMapLoader;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MoodSettingActivity extends BaseSettingActivity {

    private ListView symptomList;

    private LinkedHashMap<Integer, HashMap<String, Integer>> moodMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_appearance_sypm);
        initView();
        // initData must run before setupList, which iterates moodMap and would fail while it is
        // still null.
        initData();
        setupList();


    }

    public void initView() {
        symptomList = (ListView) findViewById(R.id.symp_list);
    }

    public void initData() {
        moodMap = new ColorMapLoader(this).load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void setupList() {
        setActionBarTitle(getString(R.string.notelist_mood));

        // A LinkedHashMap iterates in insertion order, so the rows appear in the order in which
        // the loader added the keys.
        Iterator<Integer> it = moodMap.keySet().iterator();
        ArrayList<Integer> moodList = new ArrayList<Integer>();
        while (it.hasNext()) {
            moodList.add(it.next());
        }
        // mode 1 lists moods
        CustomizeSympListAdapter adapter = new CustomizeSympListAdapter(this, moodMap, moodList, 1);
        symptomList.setAdapter(adapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "心情设置页面";
    }


    /**
     * Called from the home item; it has the same effect as the back key.
     */
    public void goBack() {
        finish();
    }


}
