/*
 * Opens the cycle-length settings screen when the cycle-length area of the cycle status card is
 * tapped, after logging an analytics event.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.util.GaTracker;

// 点击周期长度，跳转周期设置页面
class PeriodPredictionClickListener2 implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    PeriodPredictionClickListener2(ReportPeriodAdapter reportPeriodAdapter) {
        adapter = reportPeriodAdapter;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击周期设置", "", null);
        Intent toMenstruationPrediction = new Intent(adapter.activity, PeriodPredictionActivity.class);
        // Shares request code 4 with the period-length screen, so both results arrive under the
        // same code.
        adapter.activity.startActivityForResult(toMenstruationPrediction, 4);
    }
}
