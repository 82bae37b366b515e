/*
 * When a help video finishes, moves HelpWebviewActivity's shared videoIndex to the next playlist
 * entry. It then shows the progress dialog, hides the controls and calls playVideo. A one-item
 * playlist instead just shows the controls again.
 */
package com.seltavio.periodtracker.setting;

import android.media.MediaPlayer;

import java.util.ArrayList;

class HelpWebviewVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final HelpWebviewActivity activity;
    final ArrayList playlist;

    HelpWebviewVideoCompletionListener(HelpWebviewActivity activity, ArrayList playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Advance to the next video, wrapping back to the first
        if (playlist.size() > activity.videoIndex + 1) {
            activity.videoIndex++;
        } else {
            activity.videoIndex = 0;
        }
        if (playlist.size() > 1) {

            activity.progressDialog.show();
            activity.mediaController.hide();
            activity.playVideo(playlist);
        } else {
            // Only one video exists, so nothing is restarted, and the controls stay visible for
            // 15000 ms.
            activity.mediaController.show(15000);
        }
    }
}
