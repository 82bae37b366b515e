/*
 * Opens the adapter's option popup for the condom card. It anchors the popup at the item's
 * dialog_position view and passes the stored condom setting, the key "condom_option" and position
 * 0.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class CondomOptionClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final View itemView;
    CondomOptionClickListener(IntercourseAdapter adapter, Context context, View itemView) {
        this.adapter = adapter;
        this.context = context;
        this.itemView = itemView;
    }
    public void onClick(View v) {
        // "condom_option" is the key that ConfirmOptionClickListener and HideOptionClickListener
        // test for to store an int setting instead of a boolean preference.
        adapter.showPopupMenu(context, itemView.findViewById(R.id.dialog_position), itemView, AppSettings.getCondomOption(context), "condom_option", 0);
    }
}
