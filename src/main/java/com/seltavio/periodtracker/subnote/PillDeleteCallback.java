/*
 * Handles the delete action on a pill card by logging an event under the activity's page name and
 * then asking the activity to delete the card's pill.
 */
package com.seltavio.periodtracker.subnote;

import com.seltavio.periodtracker.adapter.PillCardAdapter;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.util.GaTracker;

class PillDeleteCallback implements PillCardAdapter.OnPillClickListener {
    final NotePillActivity activity;

    PillDeleteCallback(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPillClick(PillEvent pillEvent) {
        GaTracker
                .getInstance()
                .sendEventDefault(activity,
                        activity.pageName,
                        "\u5220\u9664\u836f\u7269",
                        "",
                        null);
        // Passes the event's Pill rather than the event itself, so deletePill receives no date.
        activity.deletePill(pillEvent.getPill());
    }
}
