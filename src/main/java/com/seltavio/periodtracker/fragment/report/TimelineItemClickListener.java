/*
 * Opens CalendarActivity on the day of the tapped timeline note.
 */
package com.seltavio.periodtracker.fragment.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.util.Calendar;

class TimelineItemClickListener implements AdapterView.OnItemClickListener {
    final TimelineFragment fragment;

    TimelineItemClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The click is ignored only when there is more than one row, loading-more is on and the
        // last row was tapped, since that row is then the loading row.
        if (fragment.notes.size() <= 1 || !fragment.adapter.isLoadingMore() || arg2 != fragment.notes.size() - 1) {
            NoteCompat note = (NoteCompat) fragment.notes.get(arg2);
            long time = note.getDate();
            Intent intent = new Intent(fragment.activity, CalendarActivity.class);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the time of day is
            // dropped before the date is normalized.
            long t = AppSettings.DateUtil.toMillis(c.get(1), c.get(2), c.get(5));
            t = AppSettings.DateUtil.normalizeDate(t);
            intent.putExtra("current_time", t);
            // last_id carries the day of the month, not a note id.
            intent.putExtra("last_id", c.get(5));
            intent.putExtra("from", 3);
            fragment.startActivity(intent);
        }
    }
}
