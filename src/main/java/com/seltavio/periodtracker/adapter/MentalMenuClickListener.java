/*
 * Handles a tap on the mental row of the category popup that SymptomAdapter.showBodyMenu builds:
 * it writes the localized mental label into the category text and closes the popup.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tiexin.smallyl.R;

class MentalMenuClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    final TextView label;
    final PopupWindow popup;

    MentalMenuClickListener(SymptomAdapter symptomAdapter, TextView textView, PopupWindow popupWindow) {
        this.adapter = symptomAdapter;
        this.label = textView;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.label.setText(this.adapter.activity.getString(R.string.symp_body_mental));
        // The save handler in SymptomAdapter.showRenameDialog gives code 6 to any label that
        // matches none of the other five strings, and this label is one of those.
        this.popup.dismiss();
    }
}
