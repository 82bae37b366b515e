/*
 * Logs an analytics event and then opens the calendar screen for a result with request code 1,
 * with a "from" extra of 1. The adapter's listener, when not null, is notified after the launch.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.util.GaTracker;

class CalendarClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   CalendarClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      GaTracker.getInstance().sendEventDefault(owner.activity, "首页MainAdapter", "点击日历", "", null);
      Intent intent = new Intent(owner.activity, CalendarActivity.class);
      intent.putExtra("from", 1);
      owner.activity.startActivityForResult(intent, 1);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
