/*
 * When the pill restore finishes, this sends an empty message with what 0 to the activity's
 * handler, which decides what happens next.
 */
package com.seltavio.periodtracker.subnote;

import com.seltavio.periodtracker.util.RestorePillUtils;

class PillRefreshCallback implements RestorePillUtils.RestorePillCallback {
    final NotePillActivity activity;

    PillRefreshCallback(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.handler.sendEmptyMessage(0);
    }
}
