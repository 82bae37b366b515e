/*
 * Opens the entry screen when a home-page item is tapped. It passes today's date and a "from"
 * value of 1 as extras, starts the screen for a result with request code 1, and then tells the
 * adapter's listener about the click if one is set.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.database.AppSettings;

import java.util.Calendar;

class AddEntryClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   AddEntryClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(owner.activity, EntryActivity.class);
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH, so only the
      // date reaches toMillis and the time of day is dropped.
      intent.putExtra("date", AppSettings.DateUtil.toMillis(calendar.get(1), calendar.get(2), calendar.get(5)));
      intent.putExtra("from", 1);
      owner.activity.startActivityForResult(intent, 1);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
