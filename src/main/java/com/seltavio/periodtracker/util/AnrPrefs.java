/*
 * Keeps ANR-related counters and a list of already-seen steps in the app's shared preferences,
 * obtained through AppSettings.getPreferences. Each setter writes synchronously with commit(). The
 * step list is a single '#'-joined string, and addAlreadyAnrStep appends a step to it only once.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;

public class AnrPrefs {
    public static int getAnrTracker(Context context) {
        return AppSettings.getPreferences(context).getInt("anr_tracker", 0);
    }
    public static void setAnrTracker(Context context, int anr) {
        AppSettings.getPreferences(context).edit().putInt("anr_tracker", anr).commit();
    }
    public static int getAnrStep(Context context) {
        return AppSettings.getPreferences(context).getInt("anr_step", 0);
    }
    public static void setAnrStep(Context context, int step) {
        AppSettings.getPreferences(context).edit().putInt("anr_step", step).commit();
    }

    public static void setInitFanAdStep(Context context, int step) {
        AppSettings.getPreferences(context).edit().putInt("init_fan_ad_step", step).commit();
    }

    public static String getAlreadyAnrStep(Context context) {
        return AppSettings.getPreferences(context).getString("already_anr_step", "");
    }
    public static void addAlreadyAnrStep(Context context, String step) {
        String steps = getAlreadyAnrStep(context);
        // Appending "#" makes every stored entry end with '#', so only a whole entry can match.
        // For example, stored "#12#3" becomes "#12#3#", which lacks "#2#", so step "2" is added.
        // An empty store gives "#", which matches nothing, so the first step is stored as "#step".
        if(!(steps + "#").contains("#" + step + "#")) {
            steps += "#" + step;
            AppSettings.getPreferences(context).edit().putString("already_anr_step", steps).commit();
        }
    }
}
