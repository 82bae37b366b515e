/*
 * Click handler that calls the adapter's onCardClick, the same as RefreshClickListener.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MainPageAdapter adapter;

    ReloadClickListener(MainPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onCardClick();
    }
}
