/*
 * When a pill card is checked, this toggles the pill's taken state, saves the new state, redraws
 * the list and the matching calendar cell, and logs an event. An untaken pill dated too far ahead
 * is refused instead.
 */
package com.seltavio.periodtracker.subnote;

import com.seltavio.periodtracker.adapter.PillCardAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.util.GaTracker;

class PillCheckCallback implements PillCardAdapter.OnPillTakeListener {
    final NotePillActivity activity;

    PillCheckCallback(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPillTake(PillEvent pillEvent, int takenBy) {
        // An untaken event whose time lies past offsetDays(now, 7) cannot be marked.
        // handlePillOutOfRange receives the current cell's date, not the event's time.
        if (!pillEvent.isActive() && pillEvent.getTime() > AppSettings.DateUtil.offsetDays(System.currentTimeMillis(), 7)) {
            activity.handlePillOutOfRange(activity.currentCell.getNote().getDate());
        } else {
            // The flip comes before savePillRecord so that the saved flag is the new state.
            pillEvent.setActive(!pillEvent.isActive());

            activity.savePillRecord(pillEvent.getPill().getId(), takenBy, pillEvent.isActive(), pillEvent.getTime());
            // 更新列表
            activity.pillAdapter.notifyDataSetChanged();

            // 更新cell
            if (pillEvent.getTime() == activity.currentCell.getNote().getDate()) {
                // Only a cell whose note date equals the event time exactly is refreshed. Events
                // on any other day update the list alone.
                activity.refreshCell(pillEvent, activity.currentCell);
            } else if (pillEvent.getTime() == activity.previousCell.getNote().getDate()) {
                activity.refreshCell(pillEvent, activity.previousCell);
            }

            // 打点
            GaTracker
                    .getInstance()
                    .sendEventDefault(activity,
                            activity.pageName,
                            "\u670d\u836f",
                            "",
                            null);
        }
    }
}
