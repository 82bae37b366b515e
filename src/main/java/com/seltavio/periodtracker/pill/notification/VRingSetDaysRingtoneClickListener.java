/*
 * Handles a tap on the ring screen's ringtone row. It marks the alert setting of vRingManager's
 * pill as picking and logs an analytics event. It then launches the system ringtone picker,
 * preselected with the stored ring URL. The choice returns to onActivityResult with request code
 * 0.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class VRingSetDaysRingtoneClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysRingtoneClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        activity.vRingManager.getPill().getAlertSetting().setPicking(true);
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击选择铃声", "", null);
        // Failures while parsing the URL or starting the picker are logged and printed, and the
        // tap then ends without rethrowing.
        try {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(activity.vRingManager.getPill().getAlertSetting().getRingUrl()));
            activity.startActivityForResult(intent, 0);
        } catch (Exception exception) {
            GaTracker.getInstance().logError(activity, "PillSetTimeActivity", 1, exception, "");
            exception.printStackTrace();
        }
    }
}
