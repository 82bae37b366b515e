/*
 * Opens SympChartActivity for the tapped symptom and passes the SympCompat under the extra key
 * "SympCompat". The putExtra overload used compiles only because SympCompat is Serializable or
 * Parcelable.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.report.SympChartActivity;

class SympItemClickListener implements View.OnClickListener {
    final ReportSympAdapter adapter;
    final SympCompat sympCompat;
    SympItemClickListener(ReportSympAdapter adapter, SympCompat sympCompat) { this.adapter = adapter; this.sympCompat = sympCompat; }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SympChartActivity.class);
        intent.putExtra("SympCompat", sympCompat);
        adapter.context.startActivity(intent);
    }
}
