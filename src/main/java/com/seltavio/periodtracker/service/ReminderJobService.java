/*
 * Runs a scheduled reminder job whose job id is the alert id. It passes that id and the
 * period_days extra (-1 when absent) to AlertNotifier to show the notification, finishes the job
 * at once and logs the jobs still pending.
 */
package com.seltavio.periodtracker.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.AlertNotifier;
import com.seltavio.periodtracker.notification.ReminderJobScheduler;

public class ReminderJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        CrashLogger.getInstance().writeLog(this, "onStartJob " + jobParameters.getJobId());
        AlertNotifier alertNotifier = new AlertNotifier();
        CrashLogger.getInstance().writeLog(this, "Notification: ReminderJobService show " + jobParameters.getJobId());
        alertNotifier.showAlert(this, jobParameters.getJobId(), jobParameters.getExtras().getInt("period_days", -1));
        jobFinished(jobParameters, false);
        ReminderJobScheduler.getInstance().logPendingJobs(this);
        // Returning false tells JobScheduler that no work continues after this method.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        CrashLogger.getInstance().writeLog(this, "onStartJob " + jobParameters.getJobId());
        // Returning false asks the scheduler not to reschedule a stopped job.
        return false;
    }
}
