/*
 * Static helpers that ask the package manager about installed apps, the home launcher, the install
 * location and intent handlers, plus a full reset that wipes stored data and restarts the app.
 * Package lookups swallow failures and report them as "not installed" or an empty string. resetApp
 * must be given a live Activity, because it ends by starting AdActivity and finishing that
 * Activity.
 */
package com.seltavio.periodtracker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PrefUtils;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.dralavia.periodcalendar.data.AppState;

import java.io.File;
import java.util.List;

public class AppUtils {

    public static int selectedIndex = -1;
    public static boolean isPackageInstalled(Context context, String uri) {
        PackageInfo info;
        try {
            // Any Exception or Error from the lookup, such as an unknown package name, is handled
            // like a missing package, so a lookup failure never escapes this method.
            info = context.getPackageManager().getPackageInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            info = null;
        } catch (Error e) {
            info = null;
        }
        if (info == null) {
            // 表示未安装
            Log.e("AppUtils", "No:" + uri); // 未安装
            return false;
        } else {
            // 表示已安装
            return true;
        }
    }

    public static String getDefaultLauncherPackage(Context context) {
        String currentHomePackage = "";
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // If no home activity resolves, res is null and the dereference below throws; the
            // catch turns that into an empty string, so callers should read "" as unknown
            // launcher.
            final ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            currentHomePackage = res.activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            currentHomePackage = "";
        }

        return currentHomePackage;
    }

    public static boolean isGmailInstalled(Context context){
        String uri = "com.google.android.gm";
        return isPackageInstalled(context, uri);
    }

    /**
     * 检测应用程序是否安装在外部存储上
     * @param context
     * @return
     */
    public static boolean isInstalledOnExternalStorage(Context context) {
        boolean result = false;
        // Below API level 8 the check is skipped and false is returned; failing to look up the
        // app's own package also leaves false.
        if (Build.VERSION.SDK_INT >= 8) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appinfo = pm.getApplicationInfo(
                        context.getPackageName(), 0);
                result = ((appinfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // True only when at least one activity matches the intent under MATCH_DEFAULT_ONLY; a null
        // or empty list yields false.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }


    /**
     * 重置应用程序，清空所有的数据库，sharedpreferences和备份文件
     * @param activity
     */
    public static void resetApp(Activity activity){
        // 删除数据库
        AppSettings.NoteDb.deletePeriodDatabase(activity);

        // 删除备份文件
        AppSettings.NoteDb.deleteBackup(activity);
        // Each backup directory path is rebuilt from the activity and deleted through the shared
        // BackupFileUtil instance.
        BackupFileUtil.getInstance().deleteFile(new File(BackupFileUtil.getInstance().getUserBackupPath(activity)));
        BackupFileUtil.getInstance().deleteFile(new File(BackupFileUtil.getInstance().getPeriodBackupPath(activity)));
        BackupFileUtil.getInstance().deleteFile(new File(BackupFileUtil.getInstance().getNoteBackupPath(activity)));

        // 删除SharedPreferences
        AppSettings.getPreferences(activity).edit().clear().commit();
        // commit() writes synchronously, so all three preference stores are empty before the
        // caches are rebuilt and the app restarts.
        AppSettings.getUserPreferences(activity).edit().clear().commit();
        PrefUtils.getPreferences(activity).edit().clear().commit();

        // 清空内存对象
        AppSettings.periods = null;
        // In-memory state is dropped only after storage is wiped; resetRequired is set after
        // reset() so the flag outlives the reset.
        AppState.reset();
        AppState.getInstance().resetRequired = true;
        // 清空cache
        AppSettings.clearCache(activity);
        // 更新cache
        PeriodCache.getInstance().refreshCache(activity, true);
        // Caches are refreshed only after databases and preferences are cleared, so they rebuild
        // from empty data.
        PillCache.getInstance().updateCache(activity, true);

        CrashLogger.getInstance().writeLog(activity, "Reset App");

        // 重启应用
        activity.startActivity(new Intent(activity, AdActivity.class));
        // The restart goes through AdActivity, and finishing the caller closes the screen that
        // still held pre-reset state.
        activity.finish();
    }

}
