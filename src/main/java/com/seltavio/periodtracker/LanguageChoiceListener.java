/*
 * Handles a pick in the two-entry language dialog: logs the choice, stores the language setting,
 * dismisses the dialog and recreates the page so the stored setting is applied.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.database.AppSettings;

class LanguageChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String[] languages;
    final String languageName;
    final int languageIndex;

    LanguageChoiceListener(MainActivity activity, String[] languages, String languageName, int languageIndex) {
        this.activity = activity;
        this.languages = languages;
        this.languageName = languageName;
        this.languageIndex = languageIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Entry 0 stores the languageIndex given at construction, and any other entry stores 0.
        // The event label is the tapped entry's text plus languageName in parentheses, so
        // languages[1] "B" with languageName "en" gives "B(en)".
        if (which == 0) {
            GaTracker.getInstance().sendActionEvent(activity, activity.pageName, "选择语言", languages[0] + "("
                    + languageName + ")", null);
            AppSettings.setLanguage(activity,
                    languageIndex);
        } else {
            GaTracker.getInstance().sendActionEvent(activity, activity.pageName, "选择语言", languages[1] + "("
                    + languageName + ")", null);
            AppSettings.setLanguage(activity, 0);
        }
        // A failing dismiss is only logged, so recreatePage still runs.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            GaTracker.getInstance().logError(activity, "MainActivity",
                    15, e, "");
            e.printStackTrace();
        }
        activity.recreatePage();
    }
}
