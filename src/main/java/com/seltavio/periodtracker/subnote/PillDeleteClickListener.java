/*
 * Confirms deletion of one pill: removes it from storage by id and from the activity's in-memory
 * list, reloads the stored pills, then redraws the list.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings.PillManager;
import com.seltavio.periodtracker.pill.Pill;

class PillDeleteClickListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final Pill pill;

    PillDeleteClickListener(NotePillActivity activity, Pill pill) {
        this.activity = activity;
        this.pill = pill;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PillManager.deletePill(activity, pill.getId());
        // List.remove relies on Pill equality; the list is edited before the reload and redraw so
        // the refresh no longer includes the pill.
        activity.pills.remove(pill);
        PillManager.reloadPills(activity);
        activity.refreshList();
    }
}
