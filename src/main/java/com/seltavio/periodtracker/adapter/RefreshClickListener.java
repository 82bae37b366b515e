/*
 * Click handler that passes the click to the adapter's onCardClick.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainPageAdapter adapter;

    RefreshClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        adapter.onCardClick();
    }
}
