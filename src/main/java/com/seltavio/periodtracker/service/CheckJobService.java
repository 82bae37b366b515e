/*
 * Job that reloads period records and refreshes the period and pill reminder caches, all on the
 * thread that calls onStartJob. It then reports the job finished and logs pending jobs. Only job
 * id 0 also schedules a delayed check first. Each start and stop is written to CrashLogger.
 */
package com.seltavio.periodtracker.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.notification.ReminderJobScheduler;
import com.seltavio.periodtracker.util.PeriodManager;

public class CheckJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Only job id 0 schedules the follow-up delayed check, and it does so before the refresh
        // work.
        if (jobParameters.getJobId() == 0) {
            ReminderJobScheduler.getInstance().scheduleDelayedCheck(this);
        }
        CrashLogger.getInstance().writeLog(this, "onStartJob " + jobParameters.getJobId());
        // Records are loaded before the caches are refreshed, and the refresh calls may depend on
        // them.
        PeriodManager.getInstance().loadRecords(this);
        PeriodCache.getInstance().refreshCache(this, false);
        PillCache.getInstance().updateCache(this, false);
        // Reports completion without requesting a reschedule, because all the work above ran
        // synchronously.
        jobFinished(jobParameters, false);
        ReminderJobScheduler.getInstance().logPendingJobs(this);
        return false; // work is already done, nothing left running
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        CrashLogger.getInstance().writeLog(this, "onStopJob " + jobParameters.getJobId());
        return false; // don't reschedule
    }
}
