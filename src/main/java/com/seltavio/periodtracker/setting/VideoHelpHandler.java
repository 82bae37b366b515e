/*
 * Handler for the help list screen that acts only on message 0: it closes the progress dialog if
 * it is showing, then opens a feedback dialog wired to VideoHelpFeedbackCallback.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.GaTracker;

class VideoHelpHandler extends Handler {
    final VideoHelpListActivity activity;

    VideoHelpHandler(VideoHelpListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A failed dismiss is logged with code 0 and swallowed, so the feedback dialog
                // still opens.
                try {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    GaTracker.getInstance().logError(activity, "VideoHelpListActivity", 0, e,
                            "");
                    e.printStackTrace();
                }
                FeedbackDialog fd = new FeedbackDialog(
                        new VideoHelpFeedbackCallback(this));
                fd.showFeedbackDialog(activity);
                break;
            // Any other message code is ignored.
            default:
                break;

        }

    }
}
