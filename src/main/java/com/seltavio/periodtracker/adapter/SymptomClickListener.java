/*
 * Opens the symptom note screen for a result with request code 7. The cell held by the adapter's
 * periodData is passed under the "cell" extra, and the adapter's listener, if set, is notified
 * after the launch.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.subnote.NoteSymptomActivity;

class SymptomClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   SymptomClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(owner.activity, NoteSymptomActivity.class);
      intent.putExtra("cell", owner.periodData.cell);
      owner.activity.startActivityForResult(intent, 7);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
