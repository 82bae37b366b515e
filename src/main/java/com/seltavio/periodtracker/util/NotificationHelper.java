/*
 * Detects whether the device has a vendor auto-start or background-launch screen and guides the
 * user to it. Each vendor has a probe that first checks the default launcher package or
 * Build.MANUFACTURER, then asks AppUtils whether one of a few fixed activity components resolves.
 * Each also has an opener that starts the same components in the same order, falling back to the
 * system Settings screen. showEnableNotificationDialog names the first matching vendor in its
 * title and wires its buttons either at once or, on the first showing, through
 * EnableCountdownTimer after five seconds. The click listeners then call back into the open
 * methods in the same vendor order.
 */
package com.seltavio.periodtracker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.tiexin.smallyl.R;

public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * Creates the shared instance lazily under a class-level lock; the public constructor still
     * lets callers make other instances.
     */
    public static NotificationHelper getInstance() {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper();
            }
            return instance;
        }
    }

    public NotificationHelper() {

    }

    public static boolean dialogShown = false;
    /**
     * Only delegates to showEnableNotificationDialog.
     */
    public void showEnableNotificationTip(Context context) {
        showEnableNotificationDialog(context);
    }


    public void showEnableNotificationDialog(Context context) {
        AppAlertDialog.Builder alertBuilder = new AppAlertDialog.Builder(context);
        // Vendors are tried in the order Huawei, Asus, Xiaomi, Vivo, Lenovo, the same order the
        // Enable listeners use, so the title names the screen that will open. If none resolves,
        // the dialog gets no title.
        if(NotificationHelper.isHuaweiSettingsAvailable(context)){
            alertBuilder.setTitle(context.getString(R.string.notification_enable_tip_title, "HUAWEI"));
        } else if (isAsusSettingsAvailable(context)) {
            alertBuilder.setTitle(context.getString(R.string.notification_enable_tip_title, "ASUS"));
        } else if (isXiaomiSettingsAvailable(context)) {
            alertBuilder.setTitle(context.getString(R.string.notification_enable_tip_title, "XIAOMI"));
        } else if (isVivoSettingsAvailable(context)) {
            alertBuilder.setTitle(context.getString(R.string.notification_enable_tip_title, "VIVO"));
        } else if (isLenovoSettingsAvailable(context)) {
            alertBuilder.setTitle(context.getString(R.string.notification_enable_tip_title, "LENOVO"));
        }
        boolean isFirstShown = false;
        // The absence of the show_huawei_dialog key marks the first showing; the flag is then set
        // to true through AutoCheckData before the dialog is built.
        if (!AutoCheckData.getInstance().getPrefs(context).contains("show_huawei_dialog")) {
            AutoCheckData.getInstance().setShowHuaweiDialog(context, true);
            isFirstShown = true;
        }
        // Right-to-left locales get a mirrored layout. Both layouts are expected to contain
        // anim_layout, btn_enable and btn_later, because the lookups below are used without null
        // checks.
        int layoutId = LanguageUtils.isRtlLanguage(context.getResources().getConfiguration().locale) ?
                R.layout.ldrtl_dialog_enable_notification : R.layout.dialog_enable_notification;
        // Inflated with no parent, because the view is attached to the dialog through setView
        // below.
        View parentView = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView animLayout = (ImageView) parentView.findViewById(R.id.anim_layout);

        animLayout.setBackgroundResource(R.drawable.enable_background_running);
        // The cast holds only while enable_background_running is an animation-list drawable; any
        // other drawable type throws ClassCastException here.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) animLayout.getBackground();
        frameAnimation.start();

        final Button enableButton = (Button)parentView.findViewById(R.id.btn_enable);
        final Button laterButton = (Button)parentView.findViewById(R.id.btn_later);
        alertBuilder.setView(parentView);
        final AlertDialog dialog = alertBuilder.create();
        // Touches outside the dialog do not close it, so the user is led to one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // On later showings both buttons are enabled, styled and wired at once, with no countdown.
        if(!isFirstShown){
            enableButton.setEnabled(true);
            enableButton.setBackgroundResource(R.drawable.reminder_off_dialog_btn_bg_theme_color);
            enableButton.setText(context.getString(R.string.enable_notification));
            laterButton.setEnabled(true);
            enableButton.setOnClickListener(new EnableClickListener(this, dialog, context));
            laterButton.setOnClickListener(new LaterClickListener(this, dialog, context));
        }

        // On the first showing the buttons only become active after a countdown
        if(isFirstShown){
            // 5000 ms with 1000 ms ticks: the Enable label counts down the seconds, and onFinish
            // enables and wires both buttons with the countdown listeners.
            CountDownTimer  timer = new EnableCountdownTimer(this, 5000, 1000, enableButton, context, dialog, laterButton);
            timer.start();
        }
    }

    /**
     * Static, unlike the other probes, so the listeners and the dialog call it through the class.
     */
    public static boolean isHuaweiSettingsAvailable(Context context) {
        boolean isAvailable = false;
        try {

            String defaultLauncher = AppUtils.getDefaultLauncherPackage(context);
            // Matches either of two launcher packages, or a manufacturer of Huawei in any letter
            // case. On other devices no intent is resolved and false is returned.
            if (defaultLauncher.equals("com.huawei.android.launcher") ||
                    defaultLauncher.equals("com.huawei.android.internal.app") ||
                    Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                // Three components are tried in the same order openHuaweiSettings launches them,
                // and the first that resolves ends the search.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
                isAvailable = AppUtils.isIntentResolvable(context, intent);
                if (!isAvailable) {
                    // The fallback candidates carry an explicit MAIN action, while the first
                    // candidate has none.
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
                if (!isAvailable) {
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.SystemManagerMainActivity"));
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
            }
        } catch (Exception e) {
            // Any exception while probing is logged with tag AlertUtils and code 0, and the method
            // then reports false; the other probes handle failure the same way.
            GaTracker.getInstance().logError(context, "AlertUtils", 0, e, "");
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Each failed start is recorded with CrashLogger and the next component is tried. The last
     * step opens the generic Settings screen, and an exception from that step reaches the caller.
     */
    public void openHuaweiSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
            // NEW_TASK lets the start work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            CrashLogger.getInstance().recordException(context, e, true);
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
                CrashLogger.getInstance().recordException(context, e2, true);
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.SystemManagerMainActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    CrashLogger.getInstance().recordException(context, e3, true);
                    Intent intent = new Intent("android.settings.SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Follows the Huawei probe's pattern with four candidate components, one of them under the
     * com.android.settings package; the order matches openXiaomiSettings.
     */
    public boolean isXiaomiSettingsAvailable(Context context) {
        boolean isAvailable = false;
        try {
            String defaultLauncher = AppUtils.getDefaultLauncherPackage(context);
            if (defaultLauncher.equals("com.miui.home") ||
                    Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                isAvailable = AppUtils.isIntentResolvable(context, intent);
                if (!isAvailable) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.PermMainActivity");
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
                if (!isAvailable) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.miui.securitycenter","com.miui.permcenter.MainAcitivty");
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
                if (!isAvailable) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.MainAcitivty");
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertUtils", 0, e, "");
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Four nested attempts follow the probe order, and each failure is only printed. The final
     * Settings fallback sits outside any try, so its exception reaches the caller.
     */
    public void openXiaomiSettings(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.PermMainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2){
                e2.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.miui.securitycenter","com.miui.permcenter.MainAcitivty");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e3){
                    e3.printStackTrace();
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName("com.miui.securitycenter", "com.miui.securitycenter.MainAcitivty");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e4){
                        e4.printStackTrace();
                        Intent intent = new Intent("android.settings.SETTINGS");
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Has a single candidate, the MainActivity of com.asus.mobilemanager, gated on the Asus
     * launcher or manufacturer.
     */
    public boolean isAsusSettingsAvailable(Context context) {
        boolean isAvailable = false;
        try {
            String defaultLauncher = AppUtils.getDefaultLauncherPackage(context);
            if (defaultLauncher.equals("com.asus.launcher") ||
                    Build.MANUFACTURER.equalsIgnoreCase("Asus")) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");
                isAvailable = AppUtils.isIntentResolvable(context, intent);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertUtils", 0, e, "");
            e.printStackTrace();
        }

        return isAvailable;
    }

    /**
     * Makes one attempt and then opens Settings. A failure there is printed and swallowed, so an
     * exception from either start does not reach the caller.
     */
    public void openAsusSettings(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            try{
                e.printStackTrace();
                Intent intent = new Intent("android.settings.SETTINGS");
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Matches two package names in the launcher check or a Lenovo manufacturer, then tries the
     * boot-speed screen before the security home page.
     */
    public boolean isLenovoSettingsAvailable(Context context) {
        boolean isAvailable = false;
        try {
            String defaultLauncher = AppUtils.getDefaultLauncherPackage(context);
            if (defaultLauncher.equals("com.lenovo.launcher")
                    || defaultLauncher.equals("com.lenovo.security")
                    || Build.MANUFACTURER.equalsIgnoreCase("Lenovo")) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.lenovo.safecenter", "com.lenovo.performancecenter.performance.BootSpeedActivity");
                isAvailable = AppUtils.isIntentResolvable(context, intent);
                if (!isAvailable) {
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setClassName("com.lenovo.security", "com.lenovo.security.homepage.HomePageActivity");
                    isAvailable = AppUtils.isIntentResolvable(context, intent);
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertUtils", 0, e, "");
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Tries the probe's two components in the same order, then Settings; the outer catch swallows
     * a failure of that last fallback.
     */
    public void openLenovoSettings(Context context) {

        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("com.lenovo.safecenter", "com.lenovo.performancecenter.performance.BootSpeedActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setClassName("com.lenovo.security", "com.lenovo.security.homepage.HomePageActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Intent intent = new Intent("android.settings.SETTINGS");
                    context.startActivity(intent);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }


    /**
     * Has one candidate component under com.iqoo.secure, gated on the com.bbk.launcher2 launcher
     * or a Vivo manufacturer.
     */
    public boolean isVivoSettingsAvailable(Context context) {
        boolean isAvailable = false;
        try {
            String defaultLauncher = AppUtils.getDefaultLauncherPackage(context);
            if(defaultLauncher.equals("com.bbk.launcher2") || Build.MANUFACTURER.equalsIgnoreCase("Vivo")){
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                isAvailable = AppUtils.isIntentResolvable(context, intent);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "AlertUtils", 0, e, "");
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Makes one attempt with NEW_TASK, then opens Settings; a failure there is only printed.
     */
    public void openVivoSettings(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("com.iqoo.secure","com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Intent intent = new Intent("android.settings.SETTINGS");
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * False when the app is installed on the SD card and when isEarlyTakePill is set. Otherwise true if any vendor
     * screen resolves. The checks short-circuit, so later vendors are probed only when earlier
     * ones fail.
     */
    public boolean shouldShowTip(Context context) {
        // The vendor order here differs from the dialog's title order. Because the result is a
        // plain OR, the order only changes how many probes run before one succeeds.
        return !AppUtils.isInstalledOnExternalStorage(context) && !AutoCheckData.getInstance().isEarlyTakePill(context)
                && (isHuaweiSettingsAvailable(context) || isXiaomiSettingsAvailable(context) || isLenovoSettingsAvailable(context)
                || isVivoSettingsAvailable(context) || isAsusSettingsAvailable(context));
    }
}
