/*
 * Touch handler that stores the press time in the activity's touchDownTime. When the release comes
 * within 100 ms of the press, it sends an analytics event and opens the note.
 */
package com.seltavio.periodtracker;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class NoteTouchListener implements View.OnTouchListener {
  final CalendarActivity activity;

  NoteTouchListener(CalendarActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.touchDownTime = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_UP:
        // Treat a short touch as a tap on the note
        if (System.currentTimeMillis() - activity.touchDownTime < 100) {
          GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "触摸备注", null);
          activity.openNote();
        }
        break;
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
