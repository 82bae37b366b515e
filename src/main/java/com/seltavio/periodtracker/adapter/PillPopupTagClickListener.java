/*
 * Handles a tag entry of a pill popup. It reports the pill and the tag of the captured tag view to
 * the adapter's pillTakeListener, then closes the popup.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltavio.periodtracker.pill.PillEvent;

class PillPopupTagClickListener implements View.OnClickListener {
    final PillCardAdapter adapter;
    final PillEvent pillItem;
    final TextView tagView;
    final PopupWindow popupWindow;

    PillPopupTagClickListener(PillCardAdapter adapter, PillEvent pillItem, TextView tagView, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.pillItem = pillItem;
        this.tagView = tagView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (adapter.pillTakeListener != null) {
            // The tag must be an Integer or null, or the cast throws before the popup is
            // dismissed.
            adapter.pillTakeListener.onPillTake(this.pillItem, (Integer) tagView.getTag());
        }
        popupWindow.dismiss();
    }
}
