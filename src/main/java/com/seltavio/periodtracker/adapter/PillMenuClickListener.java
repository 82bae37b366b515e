/*
 * Opens the pill menu for a row. The popup is anchored at the R.id.dialog_position child of the
 * row view captured at construction, not at the clicked view passed to onClick.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.pill.PillEvent;
import com.tiexin.smallyl.R;

class PillMenuClickListener implements View.OnClickListener {
    final PillCardAdapter adapter;
    final View view;
    final PillEvent pillItem;

    PillMenuClickListener(PillCardAdapter adapter, View view, PillEvent pillItem) {
        this.adapter = adapter;
        this.view = view;
        this.pillItem = pillItem;
    }

    @Override
    public void onClick(View v) {
        adapter.showPillMenu(view.findViewById(R.id.dialog_position), this.pillItem);
    }
}
