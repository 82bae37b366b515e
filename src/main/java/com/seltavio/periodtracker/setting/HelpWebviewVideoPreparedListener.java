/*
 * Starts a help video once it is prepared, after closing the progress dialog that was shown while
 * it loaded. Any dismiss failure is logged. The controls are shown for 15000 ms only on the first
 * playlist item.
 */
package com.seltavio.periodtracker.setting;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.seltavio.periodtracker.util.GaTracker;

class HelpWebviewVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final HelpWebviewActivity activity;
    final VideoView videoView;

    HelpWebviewVideoPreparedListener(HelpWebviewActivity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        try {

            activity.progressDialog.dismiss();
        } catch (Exception e) {

            GaTracker.getInstance().logError(activity, "HelpWebviewActivity", 0, e, "");
            e.printStackTrace();
        }
        // Later items arrive through the completion listener, which hides the controller first, so
        // they start without controls.
        if (activity.videoIndex == 0) {
            activity.mediaController.show(15000);
        }
        videoView.start();
    }
}
