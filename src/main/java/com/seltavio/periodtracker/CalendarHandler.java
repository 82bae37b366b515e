/*
 * Handler that finishes a calendar load for CalendarActivity on message 100. Unless the activity
 * is stopped, the first load shows the info layout and refreshes it and the options menu. The id
 * in msg.obj is then passed to onCalendarLoaded.
 */
package com.seltavio.periodtracker;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.tiexin.smallyl.R;

class CalendarHandler extends Handler {
  final CalendarActivity activity;

  CalendarHandler(CalendarActivity activity) {
    super();
    this.activity = activity;
  }


  @Override
  public void handleMessage(Message msg) {
    long id;
    switch (msg.what) {
      case 100:
        if (!activity.stopped) {
          if (activity.firstLoad) {
            activity.firstLoad = false;
            LinearLayout info = (LinearLayout) activity.findViewById(R.id.info_layout);
            if (info != null) {
              info.setVisibility(View.VISIBLE);
            }
            activity.updateInfoLayout();
            activity.supportInvalidateOptionsMenu();
          }

          // msg.obj must be a Long, because unboxing a null throws.
          id = (Long) msg.obj;
          activity.onCalendarLoaded(id);

        }
        // isLoading is cleared even when the activity is stopped.
        activity.isLoading = false;
        break;
      default:
        break;
    }
  }
}
