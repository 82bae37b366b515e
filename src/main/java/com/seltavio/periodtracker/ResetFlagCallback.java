/*
 * Main card listener that clears MainActivity's cardRefreshing flag whenever a card item is
 * clicked, with no other effect.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.adapter.MainPageAdapter;

class ResetFlagCallback implements MainPageAdapter.MainCardListener {
    final MainActivity activity;

    ResetFlagCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked() {
        activity.cardRefreshing = false;
    }
}
