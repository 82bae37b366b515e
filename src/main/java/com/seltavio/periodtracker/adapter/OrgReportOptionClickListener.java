/*
 * Opens the adapter's popup menu for the "org_report_option" key with code 3. The current value is
 * read from AppSettings on each tap, and the menu is anchored at the card's dialog_position view.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class OrgReportOptionClickListener implements View.OnClickListener {
   final IntercourseAdapter owner;
   final Context context;
   final View cardView;

   OrgReportOptionClickListener(IntercourseAdapter owner, Context context, View cardView) {
      this.owner = owner;
      this.context = context;
      this.cardView = cardView;
   }

   @Override
   public void onClick(View view) {
      owner.showPopupMenu(this.context, this.cardView.findViewById(R.id.dialog_position), this.cardView, AppSettings.getOrgReportOption(this.context), "org_report_option", 3);
   }
}
