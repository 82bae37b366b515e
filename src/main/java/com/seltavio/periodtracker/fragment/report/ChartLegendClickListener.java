/*
 * Click handler for an item in the weight report's popup. It opens the chart legend screen from
 * the fragment's activity, then dismisses the popup it was built with.
 */
package com.seltavio.periodtracker.fragment.report;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.seltavio.periodtracker.setting.ChartLegendActivity;

class ChartLegendClickListener implements View.OnClickListener {
    final WeightFragment fragment;
    final PopupWindow window;

    ChartLegendClickListener(WeightFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.startActivity(new Intent(fragment.activity, ChartLegendActivity.class));
        window.dismiss();
    }
}
