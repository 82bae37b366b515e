/*
 * Lets the user preview and pick status-bar and action-bar colours, starting from the AppSettings
 * bar colours. applyColors is the single path that paints both preview bars and the real action
 * bar and records the pair in colorFirst and colorSecond. It also loads the red, green and blue
 * sliders and text fields from whichever colour colorModeChecked selects. The theme, slider and
 * radio listeners all receive this activity to drive it. Only saveColors, reached from the done
 * menu item, copies the pair back into AppSettings and persists it; home and back return to
 * MainActivity without saving.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

public class ColorActivity extends BaseSettingActivity {

    private TextView theme1View;

    private TextView theme2View;

    private TextView theme3View;

    private TextView theme4View;

    private LinearLayout statusBarLayout;

    private LinearLayout actionBarLayout;

    RadioButton statusRadio;

    RadioButton actionRadio;

    private SeekBar redSeekBar;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;

    private EditText redEdit;
    private EditText greenEdit;
    private EditText blueEdit;

    /**
     * Status-bar colour currently previewed; set by applyColors and written to
     * AppSettings.statusBarColor by saveColors.
     */
    int colorFirst;

    /**
     * Action-bar colour currently previewed; saved as AppSettings.actionBarColor.
     */
    int colorSecond;

    int defaultStatusColor = 0xFFCA4F5E;
    /**
     * When true, the sliders and text fields edit the status-bar colour, otherwise the action-bar
     * colour; it starts false, so the action-bar colour is shown first.
     */
    boolean colorModeChecked;
    int themeColor2 = 0xFFE76972;
    int themeColor3 = 0xFFCA4F5E;
    int themeColor4 = 0xFFFD6376;
    int themeColor5 = 0xFFBE3333;
    int themeColor6 = 0xFFCE3D3A;
    int themeColor7 = 0xFFB7331F;
    int themeColor8 = 0xFFD84335;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.npc_activity_color);
        // initView must precede initData, whose listeners and applyColors call use the views it
        // finds.
        initView();
        initData4();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back and home both go through returnToMain, which drops any unsaved preview
                // because only saveColors writes AppSettings.
                returnToMain();
                break;
            case R.id.menu_done:
                saveColors();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Home and done are consumed here; other items fall through to the base class.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void returnToMain() {
        // Starts MainActivity before finishing rather than only finishing, so every way out of
        // this screen lands there.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void setPageTitle() {
    }

    /**
     * Find view by id, and store some view
     */
    public void initView() {
        theme1View = (TextView) findViewById(R.id.theme_1);
        theme2View = (TextView) findViewById(R.id.theme_2);
        theme3View = (TextView) findViewById(R.id.theme_3);
        theme4View = (TextView) findViewById(R.id.theme_4);

        statusBarLayout = (LinearLayout) findViewById(R.id.status_bar);
        actionBarLayout = (LinearLayout) findViewById(R.id.action_bar);

        statusRadio = (RadioButton) findViewById(R.id.select_status);
        actionRadio = (RadioButton) findViewById(R.id.select_action);

        redSeekBar = (SeekBar) findViewById(R.id.seek_r_value);
        greenSeekBar = (SeekBar) findViewById(R.id.seek_g_value);
        blueSeekBar = (SeekBar) findViewById(R.id.seek_b_value);

        redEdit = (EditText) findViewById(R.id.text_r_value);
        greenEdit = (EditText) findViewById(R.id.text_g_value);
        blueEdit = (EditText) findViewById(R.id.text_b_value);
    }

    /**
     * Set listeners and show the saved colors
     */
    public void initData() {

        theme1View.setOnClickListener(new ColorSelectOneListener(this));

        theme2View.setOnClickListener(new ColorSelectTwoListener(this));

        theme3View.setOnClickListener(new ColorSelectThreeListener(this));

        theme4View.setOnClickListener(new ColorSelectFourListener(this));

        redSeekBar.setOnSeekBarChangeListener(new RedSeekBarListener(this));
        greenSeekBar.setOnSeekBarChangeListener(new GreenSeekBarListener(this));
        blueSeekBar.setOnSeekBarChangeListener(new BlueSeekBarListener(this));

        statusRadio.setOnCheckedChangeListener(new ColorModeCheckListener(this));

        actionRadio.setOnCheckedChangeListener(new ColorModeInverseCheckListener(this));

        // Starts the preview from the saved colours.
        applyColors(AppSettings.statusBarColor, AppSettings.actionBarColor);
    }

    public void initData4() {
    }

    /**
     * Splits colours with Color.red, green and blue into parts from 0 to 255; for example,
     * 0xFFCA4F5E puts 202, 79 and 94 on both the sliders and the text fields.
     */
    public void applyColors(int statusColor, int actionColor) {
        if (colorModeChecked) {
            redSeekBar.setProgress(Color.red(statusColor));
            greenSeekBar.setProgress(Color.green(statusColor));
            blueSeekBar.setProgress(Color.blue(statusColor));
        } else {
            redSeekBar.setProgress(Color.red(actionColor));
            greenSeekBar.setProgress(Color.green(actionColor));
            blueSeekBar.setProgress(Color.blue(actionColor));
        }

        statusBarLayout.setBackgroundColor(statusColor);
        actionBarLayout.setBackgroundColor(actionColor);

        applyThemeColor(statusColor);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(actionColor);
        // Tints this screen's own action bar too, so the preview shows there as well as in the
        // sample bar.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // Stores the pair so a later saveColors keeps exactly what was last applied.
        this.colorFirst = statusColor;
        this.colorSecond = actionColor;

        if (colorModeChecked) {
            redEdit.setText("" + Color.red(statusColor));
            greenEdit.setText("" + Color.green(statusColor));
            blueEdit.setText("" + Color.blue(statusColor));
        } else {
            redEdit.setText("" + Color.red(actionColor));
            greenEdit.setText("" + Color.green(actionColor));
            blueEdit.setText("" + Color.blue(actionColor));
        }
    }


    /**
     * Assigns and keeps the AppSettings bar colours, then leaves through returnToMain.
     */
    public void saveColors() {

        AppSettings.actionBarColor = colorSecond;
        AppSettings.statusBarColor = colorFirst;
        AppSettings.saveBarColors(this);
        returnToMain();
    }
}
