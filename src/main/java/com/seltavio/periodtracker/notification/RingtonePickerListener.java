/*
 * Click handler that logs the click to analytics, then opens the system ringtone picker for
 * CycleSetDaysActivity with the activity's current ringUrl preselected.
 */
package com.seltavio.periodtracker.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class RingtonePickerListener implements View.OnClickListener {
    final CycleSetDaysActivity activity;

    RingtonePickerListener(CycleSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击选择铃声", "", null);
        try {
            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
            intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(activity.ringUrl));
            // Uses request code 0, and the chosen ringtone comes back through the activity's
            // onActivityResult. Any failure, such as no app handling the picker action, is only
            // logged.
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "PillSetTimeActivity", 1, e, "");
            e.printStackTrace();
        }
    }
}
