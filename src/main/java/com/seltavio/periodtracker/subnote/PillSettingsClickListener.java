/*
 * Click on the pill page's settings entry: it shows the tip for enabling notifications, then logs
 * an event.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.NotificationHelper;

class PillSettingsClickListener implements View.OnClickListener {
    final NotePillActivity activity;

    PillSettingsClickListener(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotificationHelper.getInstance().showEnableNotificationTip(activity);

        // Uses sendEvent with a fixed category, rather than sendEventDefault with
        // activity.pageName as the other pill listeners do.
        GaTracker
                .getInstance()
                .sendEvent(activity,
                        "\u901a\u77e5\u95ee\u9898",
                        "\u81ea\u542f\u8bbe\u7f6e",
                        "pill\u754c\u9762",
                        null);
    }
}
