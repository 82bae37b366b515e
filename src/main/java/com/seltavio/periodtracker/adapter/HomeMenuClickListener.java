/*
 * Sends every tap straight to the adapter's showNoFoDialog, with no analytics event and no
 * listener callback.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   HomeMenuClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      owner.showNoFoDialog();
   }
}
