/*
 * Feedback dialog callback for the backup screen: skipping does nothing, while submitting mails
 * the text under a backup and restore subject and logs a feedback analytics event tagged with the
 * activity's page name.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.FeedbackMailer;
import com.seltavio.periodtracker.util.GaTracker;

class BackupFeedbackCallback implements FeedbackDialog.FeedbackCallback {
    final BackupHandler host;

    BackupFeedbackCallback(BackupHandler host) {
        this.host = host;
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onSubmit(String feedback) {
        FeedbackMailer.sendFeedbackEmail(host.activity, "Backup&Restore feedback", feedback);
        GaTracker.getInstance().sendEvent(host.activity, "feedback", "Backup&Restore", host.activity.pageName, null);
    }
}
