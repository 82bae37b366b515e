/*
 * Logs an analytics event and then opens the reminder screen for a result with request code 1. As
 * in the calendar listener, the adapter's listener, if not null, is notified only after the
 * launch.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.util.GaTracker;

class ReminderClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   ReminderClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      GaTracker.getInstance().sendEventDefault(owner.activity, "首页MainAdapter", "点击提醒", "", null);
      Intent intent = new Intent(owner.activity, ReminderActivity.class);
      owner.activity.startActivityForResult(intent, 1);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
