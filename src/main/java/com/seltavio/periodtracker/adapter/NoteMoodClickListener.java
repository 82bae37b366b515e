/*
 * Logs an analytics event for the tap, then opens the mood screen for the owning adapter's cell,
 * passed as the "cell" extra. It uses request code 6 so the activity's result handling can tell
 * which screen returned.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.subnote.NoteMoodActivity;

class NoteMoodClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    NoteMoodClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(owner.activity, owner.activity.pageName, "点击添加心情", "", null);
        Intent intent = new Intent(owner.activity, NoteMoodActivity.class);
        intent.putExtra("cell", owner.cell);
        owner.activity.startActivityForResult(intent, 6);
    }
}
