/*
 * Click handler for the empty area that sends an analytics event and then calls the calendar
 * activity's openNote.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class EmptyAreaClickListener implements View.OnClickListener {
  final CalendarActivity activity;

  EmptyAreaClickListener(CalendarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "点击空白区域", null);
    activity.openNote();
  }
}
