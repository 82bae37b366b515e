/*
 * Wraps JobScheduler for reminder delivery on API 21 and up. Each reminder becomes a one-shot job
 * keyed by its id, which runs ReminderJobService near the reminder's time. CheckJobService gets an
 * hourly persisted job and a one-shot job just after the next day begins. Below API 21 every
 * method does nothing, except usesAlarmFallback, which returns false there.
 */
package com.seltavio.periodtracker.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.service.CheckJobService;
import com.seltavio.periodtracker.service.ReminderJobService;

public class ReminderJobScheduler {

    private static ReminderJobScheduler instance;

    /**
     * -1 means not checked yet, 0 means the job service is available and 1 means it is not.
     * usesAlarmFallback fills it lazily.
     */
    private static int jobState = -1;

    private ReminderJobScheduler(){}

    public static synchronized ReminderJobScheduler getInstance(){
        if(instance == null){
            instance = new ReminderJobScheduler();
        }
        return instance;
    }

    public void scheduleReminder(Context context, ReminderStore.Reminder reminder){

        // A shown reminder has its pending job cancelled instead, so it does not fire twice in one
        // day.
        if (reminder.shown) {
            cancelJob(context, reminder.id);
        } else {
            // The delay is getToday() plus the offset in millis, minus now. For example, offset
            // 34200 checked half an hour after that point gives -1,800,000, which is clamped to 0
            // so the job runs at once.
            long time = AppSettings.DateUtil.getToday() + reminder.getOffsetMillis() - System.currentTimeMillis();
            if (time < 0) {
                time = 0;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                ComponentName componentName = new ComponentName(context, ReminderJobService.class);
                JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(reminder.id, componentName);
                jobInfoBuilder.setMinimumLatency(time);
                // The job may run any time from the delay up to 30 minutes after it. Scheduling
                // under an existing id replaces the pending job, so rescheduling a reminder does
                // not stack copies.
                jobInfoBuilder.setOverrideDeadline(time + 30 * 60 * 1000); // 30 分钟

                // Only ids up to 64 carry period_days, matching Reminder's own id <= 64 rule.
                if (reminder.id <= 64) {
                    PersistableBundle bundle = new PersistableBundle();
                    bundle.putInt("period_days", reminder.periodDays);
                    jobInfoBuilder.setExtras(bundle);
                }

                JobScheduler scheduler = (JobScheduler)
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.schedule(jobInfoBuilder.build());

                CrashLogger.getInstance().writeLog(context, "Notification: job add " + String.valueOf(reminder.id) + " " + reminder.getHour() + ":" + reminder.getMinute());
                CrashLogger.getInstance().writeLog(context, "Notification: time " + String.valueOf(time));
            }

        }
    }


    public void cancelJob(Context context, int reminderId){
        if(Build.VERSION.SDK_INT >= 21) {
            JobScheduler scheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancel(reminderId);
            CrashLogger.getInstance().writeLog(context, "Notification: job cancel " + String.valueOf(reminderId));
        }
    }

    public void scheduleCheckJob(Context context){
        if(Build.VERSION.SDK_INT >= 21) {
            ComponentName componentName = new ComponentName(context, CheckJobService.class);
            JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(0, componentName);
            jobInfoBuilder.setPeriodic(60 * 60 * 1000);
            jobInfoBuilder.setPersisted(true);

            JobScheduler scheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            scheduler.schedule(jobInfoBuilder.build());
        }
    }

    public void scheduleDelayedCheck(Context context){
        if(Build.VERSION.SDK_INT >= 21) {
            ComponentName componentName = new ComponentName(context, CheckJobService.class);
            JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(1, componentName);
            // Aims about one second after the next day's getToday() value. For example, if that
            // value is one hour away, the delay is 3,601,000 ms.
            long time = AppSettings.DateUtil.addDays(AppSettings.DateUtil.getToday(), 1) - System.currentTimeMillis() + 1000;
            jobInfoBuilder.setMinimumLatency(time);
            JobScheduler scheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(jobInfoBuilder.build());
        }
    }

    public void logPendingJobs(Context context){
        if(Build.VERSION.SDK_INT >= 21) {
            JobScheduler scheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
                Log.e("test_log", "left " + jobInfo.getId());
            }
        }
    }

    public boolean usesAlarmFallback(Context context){
        if(jobState == -1){
            // Queried once and cached in a static field until resetJobState is called. Returns
            // true only on API 21 and up when the job service is reported unavailable.
            jobState = AppSettings.isJobServiceAvailable(context)?0:1;
        }
        return (Build.VERSION.SDK_INT >= 21 && jobState == 1);
    }

    public void resetJobState(){
        jobState = -1;
    }
}
