/*
 * Filters the timeline as the search text changes and keeps the trimmed query in the activity;
 * both methods return false, so SearchView's default handling still runs.
 */
package com.seltavio.periodtracker;

import android.support.v7.widget.SearchView;

class ReportQueryTextListener implements SearchView.OnQueryTextListener {
    final ReportActivity activity;

    ReportQueryTextListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.filterText = newText.trim();
        activity.timelineFragment.filter(activity.filterText);
        return false;
    }
}
