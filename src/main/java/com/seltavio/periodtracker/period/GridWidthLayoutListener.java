/*
 * One-shot layout listener that runs once the grid has a measured width. It splits that width into
 * equal column widths, pushes the width to both grid adapters and then unregisters.
 */
package com.seltavio.periodtracker.period;

import android.view.ViewTreeObserver;

class GridWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PeriodEditActivity activity;

    GridWidthLayoutListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.gridView.getWidth();
        // 4dp spacing, converted to pixels
        int space = (int) (4 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // One gap is added before dividing. At density 1.0 a 716px grid becomes 720px, so 4
        // columns get 180px each; integer division drops any remainder.
        width += space;
        activity.slotWidth = (width) / activity.columnCount;
        activity.adapterA.setColumnWidth(activity.slotWidth);
        activity.adapterA.notifyDataSetChanged();
        activity.adapterB.setColumnWidth(activity.slotWidth);
        activity.adapterB.notifyDataSetChanged();
        ViewTreeObserver obs = activity.gridView.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}
