/*
 * Handles a long press on a mood item in the same steps as MoodLongClickListener. It logs a
 * LongClick event through GaTracker with the position, hides the keyboard through ActivityHelper,
 * and opens the adapter's rename dialog with the captured data map and name view.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.ActivityHelper;

import java.util.HashMap;

class MoodLongClickListener3 implements View.OnLongClickListener {
    final MoodAdapter adapter;
    final int position;
    final HashMap dataMap;
    final TextView nameView;

    MoodLongClickListener3(MoodAdapter adapter, int position, HashMap dataMap, TextView nameView) {
        this.adapter = adapter;
        this.position = position;
        this.dataMap = dataMap;
        this.nameView = nameView;
    }

    @Override
    public boolean onLongClick(View v) {
        GaTracker.getInstance().sendEvent(adapter.context, "LongClick", String.valueOf(position), "MoodAdapter", null);
        ActivityHelper.getInstance().hideKeyboard(adapter.context);
        adapter.showRenameDialog(position, dataMap, nameView);
        // Returning true consumes the long press, so no normal click follows it on the same view.
        return true;
    }
}
