/*
 * Reacts to tab changes on the report pager, setting the add button, compact mode, search filter
 * and adapter refreshes for each tab. It also hides the soft keyboard whenever the pager's scroll
 * state changes.
 */
package com.seltavio.periodtracker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.adapter.IntercourseAdapter;
import com.seltavio.periodtracker.adapter.ReportSympAdapter;
import com.tiexin.smallyl.R;

class ReportPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReportActivity activity;

    ReportPageChangeListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The menu is rebuilt on every page change so that it matches the newly selected tab.
        activity.supportInvalidateOptionsMenu();
        // Branches are tested in order, so the intercourse index is matched before position 0, and
        // the symptom index before the temperature and weight indices.
        if (position == ReportActivity.intercourseTabIndex) {
            activity.addButton.setVisibility(View.GONE);
            IntercourseAdapter adapter = activity.intercourseFragment.adapter;
            if (activity.intercourseFragment.adapter != null) {
                adapter.notifyDataSetChanged();
            }
            activity.exitCompactMode();
        } else if (position == 0) {
            // Selecting the first tab clears the stored search text and reapplies the empty filter
            // to the timeline.
            activity.filterText = "";
            activity.timelineFragment.filter(activity.filterText);
            activity.addButton.setVisibility(View.VISIBLE);
            // A new listener is attached each time this tab is selected, pointing the add button
            // at the add-note dialog.
            activity.addButton.setOnClickListener(new ReportEmptyStateClickListener(this));
            activity.exitCompactMode();
        } else if (position == ReportActivity.symptomTabIndex) {
            ReportSympAdapter adapter = activity.sympFragment.adapter;
            if (adapter != null) {
                // Only items 0 through 9 of the symptom list are refreshed.
                adapter.notifyItemRangeChanged(0, 10);
            }
            activity.enterCompactMode();
        } else if (position == ReportActivity.temperatureTabIndex || position == ReportActivity.weightTabIndex) {
            activity.enterCompactMode();
            activity.addButton.setVisibility(View.GONE);
        } else {
            activity.exitCompactMode();
            activity.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Hides the keyboard tied to the edit_text view on every scroll state change, including a
        // return to idle.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.findViewById(R.id.edit_text).getWindowToken(), 0);
    }
}
