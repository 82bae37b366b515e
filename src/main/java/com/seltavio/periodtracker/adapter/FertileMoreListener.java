/*
 * Handles a tap on the fertile card's more button. It logs an analytics event and raises the
 * shared report data's cycle length by one. Then it notifies the adapter's OnMoreListener, if one
 * is set.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class FertileMoreListener implements View.OnClickListener {
              final ReportFertileAdapter adapter;
              FertileMoreListener(ReportFertileAdapter _a) {
                  adapter = _a;
              }
              @Override
              public void onClick(View v) {
                  GaTracker.getInstance().sendEventDefault(adapter.activity, "报告受孕期页面", "点击更多", "", null);
                  // This changes the same CycleState the adapter binds from, so the callback runs
                  // after the increased value is already stored.
                  adapter.reportData.setCycleLength(adapter.reportData.getCycleLength() + 1);
                  if (adapter.callback != null) {
                      adapter.callback.onMore();
                  }
              }

          }
