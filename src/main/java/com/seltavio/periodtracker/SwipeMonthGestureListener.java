/*
 * Gesture listener that turns horizontal flings on the calendar into month changes. Each of the
 * other gesture callbacks returns false or does nothing.
 */
package com.seltavio.periodtracker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seltavio.periodtracker.util.GaTracker;

class SwipeMonthGestureListener implements GestureDetector.OnGestureListener {

    final CalendarActivity activity;

    SwipeMonthGestureListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only the horizontal distance between the down and up points counts, and the velocity is
        // ignored. Example: down at x=400 and up at x=250 gives 150, which is at least 100, so the
        // next month is shown.
        if (e1.getX() - e2.getX() >= 100) {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "滑动下个月", "", null);
            activity.currentMonth = activity.periodUtil.nextMonth(activity.currentMonth);
            activity.onMonthChanged(activity.currentMonth);
            activity.refreshCalendar(activity.currentMonth);
            return true;
        } else if (e2.getX() - e1.getX() >= 100) {
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "滑动上个月", "", null);
            activity.currentMonth = activity.periodUtil.previousMonth(activity.currentMonth);
            activity.onMonthChanged(activity.currentMonth);
            activity.refreshCalendar(activity.currentMonth);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

}
