/*
 * Logs an analytics event for the tap, then opens the temperature screen for the owning adapter's
 * cell, passed as the "cell" extra. It uses request code 8 so the activity's result handling can
 * tell which screen returned.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.subnote.NoteTempActivity;

class NoteTempClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    NoteTempClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(owner.activity, owner.activity.pageName, "点击添加体温", "", null);
        Intent intent = new Intent(owner.activity, NoteTempActivity.class);
        intent.putExtra("cell", owner.cell);
        owner.activity.startActivityForResult(intent, 8);
    }
}
