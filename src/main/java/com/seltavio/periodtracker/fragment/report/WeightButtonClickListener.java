/*
 * Click handler for a weight report button; it only calls the fragment's showPopupMenu.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.View;

class WeightButtonClickListener implements View.OnClickListener {
    final WeightFragment fragment;

    WeightButtonClickListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopupMenu();
    }
}
