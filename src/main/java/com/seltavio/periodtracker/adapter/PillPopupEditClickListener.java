/*
 * Handles the edit entry of a pill popup by passing the pill to the adapter's pillMenuListener, if
 * one is set.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.seltavio.periodtracker.pill.PillEvent;

class PillPopupEditClickListener implements View.OnClickListener {
    final PillCardAdapter adapter;
    final PillEvent pillItem;
    final PopupWindow popupWindow;

    PillPopupEditClickListener(PillCardAdapter adapter, PillEvent pillItem, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.pillItem = pillItem;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (adapter.pillMenuListener != null) {
            adapter.pillMenuListener.onPillMenu(this.pillItem);
        }
        // The popup is dismissed whether or not a listener was there to handle the pill.
        popupWindow.dismiss();
    }
}
