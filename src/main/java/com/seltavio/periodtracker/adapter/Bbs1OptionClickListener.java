/*
 * Opens the adapter's popup menu for the "bbs1_option" key with code 7. The menu is anchored at
 * the card's dialog_position view, and the current value is read from AppSettings on every tap
 * rather than cached.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class Bbs1OptionClickListener implements View.OnClickListener {
   final IntercourseAdapter owner;
   final Context context;
   final View cardView;

   Bbs1OptionClickListener(IntercourseAdapter owner, Context context, View cardView) {
      this.owner = owner;
      this.context = context;
      this.cardView = cardView;
   }

   @Override
   public void onClick(View view) {
      owner.showPopupMenu(this.context, this.cardView.findViewById(R.id.dialog_position), this.cardView, AppSettings.getBbs1Option(this.context), "bbs1_option", 7);
   }
}
