/*
 * Opens the PIN setup screen for a result with request code 9, which differs from the codes 1 and
 * 7 used by the other launchers in this package. It then notifies the adapter's listener if one is
 * set.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.SetPinActivity;

class PinClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   PinClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(owner.activity, SetPinActivity.class);
      owner.activity.startActivityForResult(intent, 9);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
