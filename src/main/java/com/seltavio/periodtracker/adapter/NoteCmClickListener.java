/*
 * Logs an analytics event for the tap, then opens NoteCmActivity for the owning adapter's cell,
 * passed as the "cell" extra. It uses request code 10 so the activity's result handling can tell
 * which screen returned.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.subnote.NoteCmActivity;

class NoteCmClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    NoteCmClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(owner.activity, owner.activity.pageName, "点击添加cm", "", null);
        Intent intent = new Intent(owner.activity, NoteCmActivity.class);
        intent.putExtra("cell", owner.cell);
        owner.activity.startActivityForResult(intent, 10);
    }
}
