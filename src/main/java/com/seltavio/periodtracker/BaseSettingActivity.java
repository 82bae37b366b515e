/*
 * Base for settings screens: it shows the action bar that BaseActivity hid, with an up arrow and
 * the app's bar color, colors the status bar, and finishes the screen when the up arrow is
 * pressed. The title setters catch their own failures, so a screen without an action bar simply
 * shows no title.
 */
package com.seltavio.periodtracker;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.seltavio.periodtracker.database.AppSettings;

public abstract class BaseSettingActivity extends BaseActivity {

    /**
     * Ad placement mode of the screen: screens that show a native ad take one in modes 0, 1 and 3.
     */
    public int counter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            // If no bar is available, the calls below throw inside the try and the screen is left
            // without a bar.
            if (actionBar == null) {
                actionBar = getSupportActionBar();
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(AppSettings.actionBarColor));
            actionBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied even when the action bar setup failed.
        applyThemeColor(AppSettings.statusBarColor);
    }
    
    public void setActionBarTitle(String title) {
        try {
            actionBar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name most setting screens use for setActionBarTitle.
     */
    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items fall through to BaseActivity, which also handles its exit item with id 0.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
