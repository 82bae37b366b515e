/*
 * Opens the rename dialog for a mood tile on long press. It records a tracking event and lets
 * ActivityHelper react to the long press. It then hands the position, the mood entry and the name
 * view to RecentMoodAdapter.showRenameDialog.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.ActivityHelper;

import java.util.HashMap;

class MoodLongClickListener4 implements View.OnLongClickListener {
    final RecentMoodAdapter adapter;
    final int position;
    final HashMap moodInfo;
    final TextView textView;

    MoodLongClickListener4(RecentMoodAdapter adapter, int position, HashMap moodInfo, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.moodInfo = moodInfo;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View view) {
        GaTracker.getInstance().sendEvent(adapter.context, "LongClick", String.valueOf(this.position), "RecentMoodAdapter", null);
        ActivityHelper.getInstance().handleLongPress(adapter.context);
        adapter.showRenameDialog(this.position, this.moodInfo, this.textView);
        // Returning true consumes the long press, so the tile's click listener does not also
        // toggle the tile.
        return true;
    }
}
