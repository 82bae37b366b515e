/*
 * Click handler that opens BackupActivity with the extra "type" set to 2 under request code 10, so
 * the result comes back to the adapter's activity. It then tells the adapter's optional listener
 * that an item was clicked.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.BackupActivity;

class BackupClickListener implements View.OnClickListener {
    final MainPageAdapter adapter;

    BackupClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.adapter.activity, BackupActivity.class);
        i.putExtra("type", 2);
        this.adapter.activity.startActivityForResult(i, 10);
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClicked();
        }
    }
}
