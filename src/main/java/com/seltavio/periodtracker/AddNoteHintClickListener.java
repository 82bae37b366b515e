/*
 * Click handler that behaves exactly like AddNoteClickListener2: it sends the same analytics event
 * labels and then calls the calendar activity's openNote.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class AddNoteHintClickListener implements View.OnClickListener {
  final CalendarActivity activity;

  AddNoteHintClickListener(CalendarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "点击添加备注", null);
    activity.openNote();
  }
}
