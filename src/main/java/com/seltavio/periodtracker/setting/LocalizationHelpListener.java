/*
 * On click, opens HelpCorrectActivity from LocalizationActivity with a plain intent that carries
 * no extras.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

class LocalizationHelpListener implements View.OnClickListener {
    final LocalizationActivity activity;

    LocalizationHelpListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, HelpCorrectActivity.class);
        activity.startActivity(intent);
    }
}
