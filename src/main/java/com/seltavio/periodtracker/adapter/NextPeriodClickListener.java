/*
 * Click handler that sends an analytics event and opens CalendarActivity with "from" set to 1
 * under request code 1, the same as the next-fertile and today-status handlers. It then tells the
 * adapter's optional listener that an item was clicked.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.util.GaTracker;

class NextPeriodClickListener implements View.OnClickListener {
    final MainPageAdapter adapter;

    NextPeriodClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(
                this.adapter.activity,
                "\u9996\u9875MainAdapter", "\u70b9\u51fbnext period date", "",
                null);
        Intent i = new Intent(this.adapter.activity,
                CalendarActivity.class);
        i.putExtra("from", 1);
        this.adapter.activity.startActivityForResult(i,
                1);
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClicked();
        }
    }
}
