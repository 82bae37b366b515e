package com.seltavio.periodtracker.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences filled from server data (update info, promotions) and the crash flag, kept in the
 * app's settings file.
 */
public class PrefUtils {

    private PrefUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return AppSettings.getPreferences(context);
    }

    /** Update info as JSON (package, type, update_ver, url_market, info), or "". */
    public static String getUpdateInfo(Context context) {
        return getPreferences(context).getString("update_info", "");
    }

    /** Image promotions as a JSON array, or "". */
    public static String getImagePromoteJson(Context context) {
        return getPreferences(context).getString("image_promote_json", "");
    }

    /** Ad promotions as a JSON array, or "". */
    public static String getAdPromoteJson(Context context) {
        return getPreferences(context).getString("ad_promote_json", "");
    }

    public static int getPromoteStyleSetting(Context context) {
        return getPreferences(context).getInt("promote_style", 0);
    }

    public static void setErrorFlag(Context context, int flag) {
        getPreferences(context).edit().putInt("error_flag", flag).commit();
    }
}
