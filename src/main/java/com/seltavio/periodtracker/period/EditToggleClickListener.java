package com.seltavio.periodtracker.period;

import android.view.View;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.model_compat.FlagSettings;

class EditToggleClickListener implements View.OnClickListener {
    final PeriodStartCalendarActivity activity;

    EditToggleClickListener(PeriodStartCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while busy; message 101 on CalendarHandler clears the flag.
        if (activity.isBusy) {
            return;
        }
        activity.isEditing = !activity.isEditing;
        activity.calendarAdapter.setEditing(activity.isEditing);
        if (activity.isEditing) {
            activity.editPanel.setVisibility(View.VISIBLE);
            activity.editButton.setText(activity.getString(R.string.save).toUpperCase());
        } else {
            // Saving happens when leaving edit mode, before the flag pass below.
            activity.saveEdits();
            // Every day whose tip flag is set is also marked to show on the calendar.
            for (Long key : activity.dayFlags.keySet()) {
                FlagSettings settings = activity.dayFlags.get(key);
                if (settings.getShowTip()) {
                    settings.setShowCalendar(true);
                }
            }
            activity.editPanel.setVisibility(View.GONE);
            activity.editButton.setText(activity.getString(R.string.edit_period).toUpperCase());
        }
        // Redraws in both branches so the grid reflects the new editing state.
        activity.calendarAdapter.notifyDataSetChanged();
    }
}
