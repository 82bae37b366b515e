package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.setting.PeriodPredictionActivity;

/**
 * Dialog button handler that opens PeriodPredictionActivity with "from" set to 1 and then finishes
 * the current activity, so going back does not return to it.
 */
class PeriodPredictionClickListener implements DialogInterface.OnClickListener {
    final MainPageAdapter adapter;

    PeriodPredictionClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent ppIntent = new Intent(this.adapter.activity, PeriodPredictionActivity.class);
        ppIntent.putExtra("from", 1);
        this.adapter.activity.startActivity(ppIntent);
        this.adapter.activity.finish();
    }
}
