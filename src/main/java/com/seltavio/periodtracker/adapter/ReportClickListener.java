/*
 * Opens the report screen for a result with request code 1 without logging an analytics event, and
 * then notifies the adapter's listener when one is set.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;

class ReportClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   ReportClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(owner.activity, ReportActivity.class);
      owner.activity.startActivityForResult(intent, 1);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
