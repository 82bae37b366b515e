/*
 * Flips the shared report data between history and prediction mode, then rebinds every row so the
 * fertile card redraws with the other list.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class FertileToggleListener implements View.OnClickListener {
          final ReportFertileAdapter adapter;
          FertileToggleListener(ReportFertileAdapter _a) {
              adapter = _a;
          }

          @Override
          public void onClick(View v) {
              adapter.reportData.setAutoDetect(!adapter.reportData.getAutoDetect());
              // The mode flag is only read while a card is built during binding, so without this
              // refresh the card keeps showing the old list.
              adapter.notifyDataSetChanged();
          }
      }
