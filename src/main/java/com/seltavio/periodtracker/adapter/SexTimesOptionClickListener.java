/*
 * Opens the adapter's option popup for the sex-count card. It anchors the popup at the item's
 * dialog_position view and passes the stored sex-times setting, the key "sex_times_option" and
 * position 4.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class SexTimesOptionClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final View itemView;
    SexTimesOptionClickListener(IntercourseAdapter adapter, Context context, View itemView) {
        this.adapter = adapter;
        this.context = context;
        this.itemView = itemView;
    }
    public void onClick(View v) {
        // The key is not "condom_option", so a confirm or hide on this card stores a boolean
        // preference under "sex_times_option".
        adapter.showPopupMenu(context, itemView.findViewById(R.id.dialog_position), itemView, AppSettings.getSexTimesOption(context), "sex_times_option", 4);
    }
}
