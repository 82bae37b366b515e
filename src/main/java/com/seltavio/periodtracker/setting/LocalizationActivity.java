/*
 * Shows a credits screen listing the translator names and then the corrector names held by
 * AppState, one inflated row each, together with correction and localization buttons and a debug
 * switch text. The RTL check on the inherited locale picks both the screen layout in onCreate and
 * the row layout in initData, so the rows are mirrored along with the screen. onCreate runs
 * initView before initData, because initData needs the views it finds. sendFeedbackEmail builds a
 * plain-text ACTION_SEND intent with recipient, subject and body. It first aims the intent at one
 * mail package when AppUtils reports that package installed, and retries without a package if no
 * activity is found.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

public class LocalizationActivity extends BaseSettingActivity {

    private Button correctionButton;
    private Button localizationButton;
    private TextView debugSwitch;
    private LinearLayout localizationLayout;

    /**
     * Starts at zero; nothing in this class changes it.
     */
    int debugClickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.isRtlLanguage(locale)) {
            setContentView(R.layout.npc_ldrtl_setting_localization);
        } else {
            setContentView(R.layout.npc_setting_localization);
        }
        initView();
        setupExtra();
        initData();
    }

    public void initView() {
        correctionButton = (Button) findViewById(R.id.help_us_correction);
        localizationButton = (Button) findViewById(R.id.help_us_localization);
        debugSwitch = (TextView) findViewById(R.id.debug_switch);
        localizationLayout = (LinearLayout) findViewById(R.id.setting_localization_layout);
    }

    public void initData() {
        int layoutId;
        if (AppSettings.isRtlLanguage(locale)) {
            layoutId = R.layout.npc_ldrtl_setting_localization_item;
        } else {
            layoutId = R.layout.npc_setting_localization_item;
        }
        // Inflating with a null parent leaves the row root's own layout attributes unapplied, so
        // addView gives each row the container's default layout parameters.
        for (int m = 0; m < AppState.getInstance().translators.length; m++) {
            // Each row has its own try, so a failure is logged with code 0 and the loop goes on
            // with the next name instead of dropping the rest.
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(layoutId, null);
                TextView textView = (TextView) layout.findViewById(R.id.localization_item);
                textView.setText(AppState.getInstance().translators[m]);
                localizationLayout.addView(layout);
            } catch (Exception e) {
                GaTracker.getInstance().logError(this, "LocalizationActivity", 0, e, "");
                e.printStackTrace();
            }
        }

        // Correctors are appended to the same container after all translators; failures here are
        // logged with code 1.
        for (int m = 0; m < AppState.getInstance().correctors.length; m++) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(layoutId, null);
                TextView textView = (TextView) layout.findViewById(R.id.localization_item);
                textView.setText(AppState.getInstance().correctors[m]);
                localizationLayout.addView(layout);
            } catch (Exception e) {
                e.printStackTrace();
                GaTracker.getInstance().logError(this, "LocalizationActivity", 1, e, "");
            }
        }

        setActionBarTitle(getString(R.string.help_us_localization));
        // Each listener receives this activity when it is constructed.
        correctionButton.setOnClickListener(new LocalizationHelpListener(this));
        localizationButton.setOnClickListener(new LocalizationRefreshListener(this));

        debugSwitch.setOnClickListener(new DebugModeToggleListener(this));
    }

    public void setupExtra() {

    }


    // Falls back to any mail app when Gmail can't handle the intent
    final void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app-help.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.set_help_us_email_title));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.set_help_us_email_tip));
            // setPackage restricts delivery to that one app; if it cannot take the intent,
            // startActivity throws ActivityNotFoundException and the catch below runs.
            if (AppUtils.isGmailInstalled(LocalizationActivity.this)) {
                intent.setPackage("com.google.android.gm");
            }
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            GaTracker.getInstance().logError(this, "LocalizationActivity", 2, e, "");
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app-help.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.set_help_us_email_title));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.set_help_us_email_tip));
            startActivity(intent);
        }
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
        pageName = "帮助本地化";
    }

}// end of class
