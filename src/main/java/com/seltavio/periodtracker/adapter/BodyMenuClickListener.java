/*
 * Handles a tap on the body row of the category popup that SymptomAdapter.showBodyMenu builds: it
 * writes the localized body label into the category text and closes the popup.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tiexin.smallyl.R;

class BodyMenuClickListener implements View.OnClickListener {
    final SymptomAdapter adapter;
    final TextView label;
    final PopupWindow popup;

    BodyMenuClickListener(SymptomAdapter symptomAdapter, TextView textView, PopupWindow popupWindow) {
        this.adapter = symptomAdapter;
        this.label = textView;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.label.setText(this.adapter.activity.getString(R.string.symp_body_body));
        // The label text is what the save handler in SymptomAdapter.showRenameDialog later
        // compares against, where the body string maps to category code 2.
        this.popup.dismiss();
    }
}
