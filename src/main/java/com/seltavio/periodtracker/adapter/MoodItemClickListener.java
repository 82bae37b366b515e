/*
 * Click handler for a mood tile: it sends a click event, flips the mood's membership in noteDays
 * together with the tile background, and then moves the mood to the front of allDays through
 * promoteMood.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class MoodItemClickListener implements View.OnClickListener {
    final MoodAdapter adapter;
    final int moodId;
    final LinearLayout moodLayout;

    MoodItemClickListener(MoodAdapter adp, int id, LinearLayout layout) {
        adapter = adp;
        moodId = id;
        moodLayout = layout;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(adapter.context, "Click", String.valueOf(moodId), "MoodAdapter", null);
        // Selection state is read from noteDays and not from the view, so the background always
        // follows the model.
        if (adapter.dataModel.noteDays.contains(moodId)) {
            moodLayout.setBackgroundResource(R.drawable.bg_mood);
            // Boxed removal deletes the element equal to moodId; remove(int) would instead remove
            // by list index.
            adapter.dataModel.noteDays.remove(new Integer(moodId));
        } else {
            moodLayout.setBackgroundResource(R.drawable.bg_mood_on);
            adapter.dataModel.noteDays.add(moodId);
        }
        adapter.promoteMood(moodId);
    }
}
