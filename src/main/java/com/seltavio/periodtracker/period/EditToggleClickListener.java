/*
 * Toggles the calendar screen between viewing and editing. Entering edit mode shows the edit tip
 * and labels the button Save. Leaving it starts a background save, marks every tip-flagged day to
 * show on the calendar and labels the button Edit. The adapter is redrawn after either switch.
 */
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
        // Taps are ignored while a save is running, so the mode cannot flip mid-save.
        if (activity.saving) {
            return;
        }
        activity.isEditing = !activity.isEditing;
        activity.calendarAdapter.setEditing(activity.isEditing);
        if (activity.isEditing) {
            activity.editTipText.setVisibility(View.VISIBLE);
            activity.saveButton.setText(activity.getString(R.string.save).toUpperCase());
        } else {
            activity.saveInBackground();
            for (Long key : activity.dayRecords.keySet()) {
                FlagSettings settings = activity.dayRecords.get(key);
                if (settings.getShowTip()) {
                    settings.setShowCalendar(true);
                }
            }
            activity.editTipText.setVisibility(View.GONE);
            activity.saveButton.setText(activity.getString(R.string.edit_period).toUpperCase());
        }
        activity.calendarAdapter.notifyDataSetChanged();
    }
}
