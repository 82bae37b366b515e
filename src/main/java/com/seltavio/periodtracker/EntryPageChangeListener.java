package com.seltavio.periodtracker;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

import java.util.Calendar;

class EntryPageChangeListener implements ViewPager.OnPageChangeListener {

    final EntryActivity activity;

    EntryPageChangeListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The offset is measured from the old selectedPage, so selectedPage is only updated after the
     * shift.
     */
    @Override
    public void onPageSelected(int arg0) {
        // each page is one week
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(activity.selectedMillis);
        // Shifts by whole weeks of page distance. For example, going from page 5 to page 3 moves
        // selectedMillis back 14 days.
        c.add(Calendar.DAY_OF_MONTH, (arg0 - activity.selectedPage) * 7);
        activity.selectedMillis = c.getTimeInMillis();

        activity.dateAdapter.setSelectedDate(activity.selectedMillis);
        View root = activity.datePager.findViewById(arg0);
        // The page view may not exist yet, and then binding is skipped.
        if (root != null) {
            activity.dateAdapter.bindWeek(root, AppSettings.dateUtil.addDays(activity.weekStartMillis, arg0 * 7));
        }
        activity.selectedPage = arg0;
        activity.cell = AppSettings.dateUtil.getNoteByDate(activity, AppSettings.dbHelper, activity.selectedMillis);
        activity.refreshList();
        activity.refreshDate();
    }
}
