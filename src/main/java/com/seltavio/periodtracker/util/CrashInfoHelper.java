/*
 * Builds the device and reminder summaries that FeedbackMailer appends to feedback mail, and keeps
 * an anonymous random ID in the app preferences. The single instance is created lazily from the
 * first Context passed in. Its constructor stores a random ID under "anr_uuid" when none is saved
 * yet, so getDeviceInfo can report it.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.util.MemoryInfo;

import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class CrashInfoHelper {

    private static CrashInfoHelper instance = null;

    private CrashInfoHelper(Context context) {
        String uuid = getUuid(context);
        if (uuid.equals("")) {
            // The random long is written as decimal text and may be negative; commit writes it
            // synchronously before the constructor returns.
            saveUuid(context, new Random().nextLong() + "");
        }
    }

    /**
     * Only the first call's Context builds the instance; later calls just return it.
     */
    public synchronized static CrashInfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CrashInfoHelper(context);
        }
        return instance;
    }

    public String getUuid(Context context) {
        return AppSettings.getPreferences(context).getString("anr_uuid", "");
    }

    public void saveUuid(Context context, String uuid) {
        AppSettings.getPreferences(context).edit().putString("anr_uuid", uuid).commit();
    }

    /**
     * Produces "(App <version> _ <tag>, Model <m>, OS v<r>, Screen <w>x<h>, <dpi>Dpi, sdCard:
     * <bool>, <lang>_<country>, [Silent, ]<zone>, <n>M)" followed by lines for the package name,
     * the ID and the default launcher.
     */
    public String getDeviceInfo(Context context) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("(App ");
        stringBuffer.append("v1.23.20");
        stringBuffer.append(" _ " + AppSettings.getVersionTag(context));
        stringBuffer.append(", Model ");
        stringBuffer.append(Build.MODEL + "");
        stringBuffer.append(", OS v");
        stringBuffer.append(Build.VERSION.RELEASE + "");
        stringBuffer.append(", Screen ");
        // If any lookup here throws, the rest of this block is skipped and the summary goes on
        // with the ringer and time-zone parts.
        try {
            stringBuffer.append(context.getResources().getDisplayMetrics().widthPixels + "");
            stringBuffer.append("x");
            stringBuffer.append(context.getResources().getDisplayMetrics().heightPixels + "");
            stringBuffer.append(", ");
            stringBuffer.append(context.getResources().getDisplayMetrics().densityDpi + "");
            stringBuffer.append("Dpi, sdCard: ");
            stringBuffer.append(AppUtils.isInstalledOnExternalStorage(context));
            Locale locale = context.getResources().getConfiguration().locale;
            stringBuffer.append(", ");
            stringBuffer.append(locale.getLanguage() + "");
            stringBuffer.append("_");
            stringBuffer.append(locale.getCountry() + ", ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
            // Vibrate mode is also not RINGER_MODE_NORMAL, so it is reported as Silent as well.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                stringBuffer.append("Silent, ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Short display name of the default time zone, without daylight time.
        stringBuffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        stringBuffer.append(", ");
        stringBuffer.append(new MemoryInfo().getAvailableSize() + "M)");
        stringBuffer.append("\n" + context.getPackageName());
        stringBuffer.append("\nID: " + getUuid(context));
        stringBuffer.append("\nLauncher: " + AppUtils.getDefaultLauncherPackage(context) + "\n");


        return stringBuffer.toString();
    }

    /**
     * Appends one code per condition that holds, in the fixed order 02, 01, 03, each followed by a
     * space, or "00" when none holds. For example, an external-storage install plus the early pill
     * setting gives "\nreminder:02 03 " and then a blank line.
     */
    public String getReminderInfo(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\nreminder:");

        boolean gl = false;
        if (AppUtils.isInstalledOnExternalStorage(context)) {
            stringBuffer.append("02 ");
            gl = true;
        }

        NotificationHelper helper = NotificationHelper.getInstance();
        // Code 01 means at least one of the vendor-specific settings checks reports its settings
        // screen as available.
        if (NotificationHelper.isHuaweiSettingsAvailable(context)
                || helper.isXiaomiSettingsAvailable(context)
                || helper.isLenovoSettingsAvailable(context)
                || helper.isVivoSettingsAvailable(context)
                || helper.isAsusSettingsAvailable(context)) {
            stringBuffer.append("01 ");
            gl = true;
        }

        if (AutoCheckData.getInstance().isEarlyTakePill(context)) {
            stringBuffer.append("03 ");
            gl = true;
        }
        if (!gl) {
            stringBuffer.append("00");
        }

        stringBuffer.append("\n\n");
        return stringBuffer.toString();
    }

}
