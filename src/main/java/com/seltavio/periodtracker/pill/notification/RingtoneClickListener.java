/*
 * Opens the system notification-sound picker for the patch reminder, preselecting the saved ring
 * URL; the result comes back to the activity under request code 0.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class RingtoneClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    RingtoneClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the launch, so it stays set even if the catch runs.
        activity.pillPatch.getPill().getAlertSetting().setPicking(true);
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击选择铃声", "", null);
        try {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(activity.pillPatch.getPill().getAlertSetting().getRingUrl()));
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "PillSetTimeActivity",
                    1, e, "");
            e.printStackTrace();
        }
    }
}
