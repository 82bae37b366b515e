/*
 * Handles the "yes" button of the answer shared with OrgasmNoClickListener, where orgasmState 2
 * means yes, 1 means no and 0 means unanswered. A tap selects yes, or clears the answer if yes is
 * already selected. It then repaints both buttons, records the matching event and tells
 * NoteIntercourseActivity the record changed.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class OrgasmYesClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final RelativeLayout layout_no;
    final RelativeLayout layout_yes;
    OrgasmYesClickListener(IntercourseAdapter adapter, Context context, RelativeLayout layout_no, RelativeLayout layout_yes) {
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
            // Tapping an already selected yes resets the state to 0 and clears both highlights.
            // From 0 or 1 the tap selects yes, which also removes any no highlight.
            if (adapter.data.orgasmState == 2) {
                GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择高潮_取消", "", null);
                adapter.data.orgasmState = 0;
                layout_no.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                layout_yes.setBackgroundColor(context.getResources().getColor(R.color.no_color));
            } else {
                GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择高潮_YES", "", null);
                adapter.data.orgasmState = 2;
                layout_no.setBackgroundColor(context.getResources().getColor(R.color.no_color));
                layout_yes.setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
            }
            ((NoteIntercourseActivity) context).onIntercourseChanged();
        }
    }
}
