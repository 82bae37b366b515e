/*
 * Opens the adapter's option popup for the frequency card. It anchors the popup at the item's
 * dialog_position view and passes the stored frequency setting, the key "freq_option" and position
 * 8.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class FreqOptionClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final View itemView;
    FreqOptionClickListener(IntercourseAdapter adapter, Context context, View itemView) {
        this.adapter = adapter;
        this.context = context;
        this.itemView = itemView;
    }
    public void onClick(View v) {
        // The key is not "condom_option", so a confirm or hide on this card goes through the
        // boolean preference branch of those listeners.
        adapter.showPopupMenu(context, itemView.findViewById(R.id.dialog_position), itemView, AppSettings.getFreqOption(context), "freq_option", 8);
    }
}
