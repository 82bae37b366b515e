/*
 * Click listener that the page listener installs on the add button for the first tab; it opens the
 * add-note dialog through the page listener's activity.
 */
package com.seltavio.periodtracker;

import android.view.View;

class ReportEmptyStateClickListener implements View.OnClickListener {
    final ReportPageChangeListener pageListener;

    ReportEmptyStateClickListener(ReportPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onClick(View v) {
        pageListener.activity.showAddNoteDialog();
    }
}
