/*
 * Toggles a mood item's selection on tap, in the same steps as MoodToggleClickListener2. It sends
 * a Click event, adds or removes the position in the adapter's dataModel.noteDays, swaps the item
 * background to match, then calls promoteMood with the position.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class MoodToggleClickListener22 implements View.OnClickListener {
    final MoodAdapter adapter;
    final int position;
    final LinearLayout layout;

    MoodToggleClickListener22(MoodAdapter adapter, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(adapter.context, "Click", String.valueOf(position), "MoodAdapter", null);
        if (adapter.dataModel.noteDays.contains(position)) {
            layout.setBackgroundResource(R.drawable.bg_mood);
            // Boxing selects remove(Object), so the value equal to position is removed rather than
            // the element at that index, which matters if noteDays is a List.
            adapter.dataModel.noteDays.remove(new Integer(position));
        } else {
            layout.setBackgroundResource(R.drawable.bg_mood_on);
            adapter.dataModel.noteDays.add(position);
        }
        adapter.promoteMood(position);
    }
}
