/*
 * Click handler that sends an analytics event on the activity's page and then calls the calendar
 * activity's openNote.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class AddNoteClickListener2 implements View.OnClickListener {
  final CalendarActivity activity;

  AddNoteClickListener2(CalendarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "点击添加备注", null);
    activity.openNote();
  }
}
