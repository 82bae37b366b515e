/*
 * Forwards a tap on a pill row to the adapter's pillTakeListener, passing the pill and the tag
 * stored on the captured tag view; nothing happens when no listener is set.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.pill.PillEvent;

class PillItemClickListener implements View.OnClickListener {
    final PillCardAdapter adapter;
    final PillEvent pillItem;
    final TextView tagView;

    PillItemClickListener(PillCardAdapter adapter, PillEvent pillItem, TextView tagView) {
        this.adapter = adapter;
        this.pillItem = pillItem;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.pillTakeListener != null) {
            // The tag must be an Integer or null, or the cast throws ClassCastException.
            adapter.pillTakeListener.onPillTake(this.pillItem, (Integer) tagView.getTag());
        }
    }
}
