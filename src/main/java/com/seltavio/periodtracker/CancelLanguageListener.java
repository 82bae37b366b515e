/*
 * When the language-choice dialog is cancelled, records a cancel event under the activity's page
 * name and then finishes MainActivity, so backing out of the choice closes the page.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class CancelLanguageListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    CancelLanguageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        GaTracker.getInstance().sendActionEvent(activity, activity.pageName, "选择语言", "取消", null);
        activity.finish();
    }
}
