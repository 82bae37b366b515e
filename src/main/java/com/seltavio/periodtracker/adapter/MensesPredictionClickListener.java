/*
 * Opens the period-length settings screen when the period-length area of the cycle status card is
 * tapped, after logging an analytics event.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.MensesPredictionActivity;
import com.seltavio.periodtracker.util.GaTracker;

// 点击经期长度，跳转经期设置页面
class MensesPredictionClickListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    MensesPredictionClickListener(ReportPeriodAdapter reportPeriodAdapter) {
        adapter = reportPeriodAdapter;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击经期设置", "", null);
        Intent toMenstruationPrediction = new Intent(adapter.activity, MensesPredictionActivity.class);
        // Request code 4 is also used for the cycle settings screen, so the result code alone does
        // not tell which screen returned.
        adapter.activity.startActivityForResult(toMenstruationPrediction, 4);
    }
}
