/*
 * Help screen that shows the calendar legend. It uses the right-to-left layout when the locale
 * needs it, and each of the two intimacy entries is the legend word plus the lower-cased condom
 * label. The back key and the up arrow both just finish it.
 */
package com.seltavio.periodtracker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

public class LegendActivity extends BaseSettingActivity {

    private TextView withoutCondomView;
    private TextView withCondomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the locale that BaseActivity.onCreate set, so super.onCreate must run first.
        if (AppSettings.isRtl(locale)) {
            setContentView(R.layout.npc_ldrtl_legend);
        } else {
            setContentView(R.layout.npc_legend);
        }

        initView();
        setupListeners();
        initData();
    }

    /**
     * BaseActivity's initView and initData are private, so these are separate methods;
     * BaseActivity's lock check still runs on resume.
     */
    public void initView() {

        withoutCondomView = (TextView) findViewById(R.id.without_condom);
        withCondomView = (TextView) findViewById(R.id.with_condom);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.legend));

        // For example, the legend word, a space, then the no-condom label in lower case.
        withoutCondomView.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_no_condom).toLowerCase());
        withCondomView.setText(getString(R.string.legend_intimate) + " " + getString(R.string.notelist_with_condom).toLowerCase());

    }

    public void setupListeners() {

    }

    private void exitLegend() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here without passing the key to the platform.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLegend();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        // Sent by BaseActivity.onStart as this screen's name.
        pageName = "帮助页面";
    }

}
