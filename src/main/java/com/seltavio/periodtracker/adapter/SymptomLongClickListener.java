/*
 * Opens the rename dialog for a symptom row on long press, after logging an analytics event and
 * passing the activity to ActivityHelper.handleLongPress.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.ActivityHelper;

import java.util.HashMap;

class SymptomLongClickListener implements View.OnLongClickListener {

    final SymptomAdapter adapter;
    final int position;

    final HashMap map;
    final TextView textView;
    SymptomLongClickListener(SymptomAdapter adapter, int position, HashMap map, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.map = map;
        this.textView = textView;
    }

    public boolean onLongClick(View view) {
        GaTracker.getInstance().sendEvent(adapter.activity,
                "LongClick", String.valueOf(position), "症状页面", null);
        ActivityHelper.getInstance().handleLongPress(adapter.activity);
        // The map must hold an Integer under "type"; it is unboxed to the int argument, so a
        // missing entry throws NullPointerException.
        adapter.showRenameDialog(position,
                (Integer) map.get("type"), map, textView);
        // Returning true consumes the long press.
        return true;
    }
}
