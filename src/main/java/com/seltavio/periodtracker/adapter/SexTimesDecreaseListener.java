/*
 * Lowers the shared sexCount by one per tap and shows the new value in the given TextView, with a
 * floor of 1.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;

class SexTimesDecreaseListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final TextView textView;
    SexTimesDecreaseListener(IntercourseAdapter adapter, Context context, TextView textView) {
        this.adapter = adapter;
        this.context = context;
        this.textView = textView;
    }
    public void onClick(View v) {
        // At 1 a tap does nothing, with no event and no change; for example, 2 becomes 1, and
        // further taps leave it at 1. SexTimesIncreaseListener caps the same counter at 99.
        if (adapter.data.sexCount > 1) {
            GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择做爱次数-", "", null);
            adapter.data.sexCount--;
            textView.setText(String.valueOf(adapter.data.sexCount));
        }
    }
}
