/*
 * Click handler that opens NotePillActivity for the adapter's current cell under request code 4,
 * so the result returns to the adapter's activity. It then notifies the adapter's optional
 * listener.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.subnote.NotePillActivity;

class NotePillClickListener implements View.OnClickListener {
    final MainPageAdapter adapter;

    NotePillClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.activity, NotePillActivity.class);
        i.putExtra("cell", this.adapter.periodData.cell);
        this.adapter.activity.startActivityForResult(i, 4);
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClicked();
        }
    }
}
