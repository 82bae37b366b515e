package com.seltavio.periodtracker;

import android.content.Intent;
import android.view.View;

/**
 * Click handler on the entry screen that opens ReportActivity with the tab extra set to 2, the
 * same launch that ReportClickListener makes.
 */
class ReportTabClickListener implements View.OnClickListener {

    final EntryActivity activity;

    ReportTabClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("tab", 2);
        activity.startActivity(intent);
    }
}
