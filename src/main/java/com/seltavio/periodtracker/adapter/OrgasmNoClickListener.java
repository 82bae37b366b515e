/*
 * Handles the "no" button of a two-button answer where orgasmState 1 means no, 2 means yes and 0
 * means unanswered. A tap selects no, or clears the answer if no is already selected. It then
 * repaints both buttons to match, records the matching event and tells NoteIntercourseActivity the
 * record changed.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class OrgasmNoClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final RelativeLayout layout_no;
    final RelativeLayout layout_yes;
    OrgasmNoClickListener(IntercourseAdapter adapter, Context context, RelativeLayout layout_no, RelativeLayout layout_yes) {
        this.adapter = adapter;
        this.context = context;
        this.layout_no = layout_no;
        this.layout_yes = layout_yes;
    }
    /**
     * The context must be a NoteIntercourseActivity, because it is cast to one after every
     * accepted tap.
     */
    public void onClick(View v) {
        // Ignore taps within 300 ms of the previous one
        if ((System.currentTimeMillis() - adapter.timestamp) >= 300) {
            adapter.timestamp = System.currentTimeMillis();
            // Tapping an already selected no resets the state to 0 and clears both highlights.
            // From 0 or 2 the tap selects no, which also removes any yes highlight.
            if (adapter.data.orgasmState == 1) {
                GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择高潮_取消", "", null);
                adapter.data.orgasmState = 0;
                layout_no.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                layout_yes.setBackgroundColor(context.getResources().getColor(R.color.no_color));
            } else {
                GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择高潮_NO", "", null);
                adapter.data.orgasmState = 1;
                layout_no.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
                layout_yes.setBackgroundColor(context.getResources().getColor(R.color.no_color));
            }
            ((NoteIntercourseActivity) context).onIntercourseChanged();
        }
    }
}
