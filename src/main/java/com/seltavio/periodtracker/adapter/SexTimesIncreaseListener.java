/*
 * Raises the shared sexCount by one per tap and shows the new value in the given TextView, with a
 * cap of 99.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;

class SexTimesIncreaseListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final TextView textView;
    SexTimesIncreaseListener(IntercourseAdapter adapter, Context context, TextView textView) {
        this.adapter = adapter;
        this.context = context;
        this.textView = textView;
    }
    public void onClick(View v) {
        // At 99 a tap is ignored; for example, 98 becomes 99 and then stays there. With the
        // decrease listener's floor of 1, a count that starts in 1 to 99 stays in that range.
        if (adapter.data.sexCount < 99) {
            GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择做爱次数+", "", null);
            adapter.data.sexCount++;
            textView.setText(String.valueOf(adapter.data.sexCount));
        }
    }
}
