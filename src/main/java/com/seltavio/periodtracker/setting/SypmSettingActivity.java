/*
 * Settings screen that lists symptoms for customization. onCreate picks an RTL or normal layout
 * from the locale, finds the list view, and loads the symptom map from the catalog. It then builds
 * the adapter from that map, so loadSymptoms must run before setupList. Back, from the action bar
 * or the hardware key, finishes the activity.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.CustomizeSympListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SypmSettingActivity extends BaseSettingActivity {
    /**
     * Insertion-ordered map filled from the catalog; its key order becomes the order of the rows
     * in the list.
     */
    private LinkedHashMap<Integer, HashMap<String, Integer>> symptoms;
    private ListView symptomList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RTL check uses the locale field inherited from the base activity.
        if (AppSettings.isRtl(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_appearance_sypm);
        } else {
            setContentView(R.layout.npc_setting_appearance_sypm);
        }
        initViews();
        loadSymptoms();
        setupList();
    }

    @Override
    public void setPageTitle() {
        pageName = "症状设置页面";
    }

    public void initViews() {
        symptomList = findViewById(R.id.symp_list);
    }

    public void loadSymptoms() {
        SymptomCatalog symptomCatalog = new SymptomCatalog(this);
        symptoms = symptomCatalog.getSymptomMap();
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
        setActionBarTitle(getString(R.string.notelist_symptom));

        // Copying the keys keeps the linked map's insertion order, so rows appear in catalog
        // order; an empty map gives an empty list.
        Iterator<Integer> iterator = symptoms.keySet().iterator();
        ArrayList<Integer> customSymptom = new ArrayList<>();
        while (iterator.hasNext()) {
            customSymptom.add(iterator.next());
        }
        // The adapter receives both the full map and the ordered key list built above.
        CustomizeSympListAdapter customSymptomAdapter = new CustomizeSympListAdapter(
                this,
                symptoms, customSymptom, 0);

        symptomList.setAdapter(customSymptomAdapter);
    }

    public void goBack() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here by finishing directly, without passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
