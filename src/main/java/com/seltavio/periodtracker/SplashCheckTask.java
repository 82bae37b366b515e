/*
 * Runs the splash-screen startup checks off the UI thread, reporting progress to AdActivity and
 * the outcome through its handler. It first posts message 4 two seconds ahead as a fallback, then
 * checks resources, free internal space and the database, and every exit removes that pending
 * message. Step markers stored with AnrPrefs record how far the checks got, and success ends with
 * message 1.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.util.AnrPrefs;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.util.MemoryInfo;

class SplashCheckTask implements Runnable {

    final AdActivity activity;

    SplashCheckTask(AdActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(4, 2000);

        activity.updateProgress(2);

        activity.checkResources();

        activity.updateProgress(3);

        String checkList = AnrPrefs
                .getAlreadyAnrStep(activity);
        try {
            //检查内部空间
            if(!checkList.contains("1001")){
                activity.updateProgress(5);
                AnrPrefs.addAlreadyAnrStep(activity,
                        "1001");
                MemoryInfo memoryInfo = new MemoryInfo();
                float size = memoryInfo.getAvailableSize();
                // Below 10 the splash stops with message 2, whose arg1 is the size cast down to
                // int, so 7.8 becomes 7.
                if (size < 10) {
                    activity.handler.removeMessages(4);
                    activity.hasError = true;
                    AnrPrefs.addAlreadyAnrStep(activity,
                            "1005");
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.arg1 = (int) size;
                    activity.handler.sendMessage(msg);
                    GaTracker.getInstance()
                            .sendEvent(activity,
                                    "内部空间检测", "splash检测点", size + "",
                                    null);
                    return;
                }
            }
        } catch (VerifyError e) {
            GaTracker.getInstance().logError(
                    AdActivity.appContext, "AdActivity",
                    4, e, "");
            e.printStackTrace();
        }


        activity.updateProgress(10);

        // 检查数据库
        AnrPrefs.addAlreadyAnrStep(activity, "1002");
        boolean temp = false;
        try {
            // If checkDatabase returns false, message 3 is sent and the task stops; an exception
            // here is logged and treated as a pass.
            temp = !AppSettings.dbHelper.checkDatabase(activity);

            if (temp) {
                AnrPrefs.addAlreadyAnrStep(activity,
                        "1005");
                activity.handler.removeMessages(4);
                activity.hasError = true;
                activity.handler.sendEmptyMessage(3);
                GaTracker.getInstance().sendEvent(
                        activity, "数据库异常",
                        "首页检测", "Splash页面", null);
                return;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(
                    AdActivity.appContext, "AdActivity",
                    5, e, "");
        }

        AnrPrefs.addAlreadyAnrStep(activity,
                "1005");

        activity.updateProgress(12);

        activity.handler.removeMessages(4);
        activity.handler.sendEmptyMessage(1);
    }
}
