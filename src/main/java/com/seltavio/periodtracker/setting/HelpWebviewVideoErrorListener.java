/*
 * Handles a playback failure in HelpWebviewActivity. It closes the progress dialog, logging any
 * exception from that step, and then shows a toast saying the video could not load.
 */
package com.seltavio.periodtracker.setting;

import android.media.MediaPlayer;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;

import java.lang.ref.WeakReference;

class HelpWebviewVideoErrorListener implements MediaPlayer.OnErrorListener {

    final HelpWebviewActivity activity;

    HelpWebviewVideoErrorListener(HelpWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // A failed dismiss is caught here so that the toast below still appears.
        try {

            activity.progressDialog.dismiss();
        } catch (Exception e) {

            GaTracker.getInstance().logError(activity, "HelpWebviewActivity", 1, e, "");
            e.printStackTrace();
        }
        ToastUtils.showToast(new WeakReference<>(activity),
                activity.getString(R.string.video_network_error),
                "显示toast/视频帮助页/加载视频失败");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
