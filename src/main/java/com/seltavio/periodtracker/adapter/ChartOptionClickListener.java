/*
 * Opens the adapter's popup menu for the "chart_option" key with code 6. The menu is anchored at
 * the card's dialog_position view and starts from the boolean chart option read from AppSettings
 * at the moment of the tap.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class ChartOptionClickListener implements View.OnClickListener {
   final IntercourseAdapter owner;
   final Context context;
   final View cardView;

   ChartOptionClickListener(IntercourseAdapter owner, Context context, View cardView) {
      this.owner = owner;
      this.context = context;
      this.cardView = cardView;
   }

   @Override
   public void onClick(View view) {
      boolean chartOption = AppSettings.getChartOption(this.context);
      owner.showPopupMenu(this.context, this.cardView.findViewById(R.id.dialog_position), this.cardView, chartOption, "chart_option", 6);
   }
}
