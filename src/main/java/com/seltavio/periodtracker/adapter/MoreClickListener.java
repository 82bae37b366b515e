package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class MoreClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    MoreClickListener(IntercourseAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }
    /**
     * Once showAllCards is true, the Hide and Confirm handlers stop refreshing rows themselves,
     * because both check this flag.
     */
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击More", "", null);
        adapter.data.showAllCards = true;
        adapter.data.promptShown = false;
        adapter.notifyDataSetChanged();
    }
}
