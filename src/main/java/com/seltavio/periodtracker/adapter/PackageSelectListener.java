/*
 * Marks the current record as using a condom when the yes button is tapped, recording a GaTracker
 * event and repainting the two buttons.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class PackageSelectListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final RelativeLayout layout_no;
    final RelativeLayout layout_yes;
    PackageSelectListener(IntercourseAdapter adapter, Context context, RelativeLayout layout_no, RelativeLayout layout_yes) {
        this.adapter = adapter;
        this.context = context;
        this.layout_no = layout_no;
        this.layout_yes = layout_yes;
    }
    /**
     * Sets useCondom and highlights layout_yes while clearing layout_no. No adapter refresh
     * happens, so the colours are the only visible change.
     */
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择带套", "", null);
        // This listener only ever sets true, so repeated taps leave the state unchanged. Unlike
        // the orgasm listeners, there is no 300 ms guard and no call to NoteIntercourseActivity,
        // so the activity is not told about the change.
        adapter.data.useCondom = true;
        layout_no.setBackgroundColor(context.getResources().getColor(R.color.no_color));
        layout_yes.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
    }
}
