/*
 * Toggles a mood tile on or off. Each click flips whether the tile's position is in the shared
 * CellNoteInfo noteDays list, swaps the tile background to match, and asks the outer MoodAdapter
 * to rebind. The adapter, position and tile layout are captured when RecentMoodAdapter binds the
 * row.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class MoodClickListener implements View.OnClickListener {
    final RecentMoodAdapter adapter;
    final int position;
    final LinearLayout layout;

    MoodClickListener(RecentMoodAdapter adapter, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        GaTracker.getInstance().sendEvent(adapter.context, "Click", String
                .valueOf(this.position), "RecentMoodAdapter", null);
        // The background set in each branch must match noteDays, because onBindViewHolder picks
        // the background from the same membership test.
        if (adapter.moodData.noteDays.contains(this.position)) {
            layout.setBackgroundResource(R.drawable.bg_mood);
            // Boxing the position makes remove drop that value; on a List, a bare int would be
            // taken as an index.
            adapter.moodData.noteDays.remove(new Integer(this.position));
        } else {
            layout.setBackgroundResource(R.drawable.bg_mood_on);
            adapter.moodData.noteDays.add(this.position);
        }
        adapter.recyclerAdapter.notifyItemRangeChanged(1, 25);
    }
}
