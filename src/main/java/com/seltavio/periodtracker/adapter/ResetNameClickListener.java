/*
 * Handles the reset button of the rename dialog. It logs an analytics event, closes the keyboard
 * and the dialog, drops the custom symptom name and shows the default name again. It refreshes the
 * activity only when the stored type was also reset.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.util.GaTracker;

import java.util.HashMap;

class ResetNameClickListener implements DialogInterface.OnClickListener {

    final SymptomAdapter adapter;
    final int position;

    final EditText editText;
    final TextView textView;

    final HashMap map;

    ResetNameClickListener(SymptomAdapter adapter, int position,
                           EditText editText, TextView textView, HashMap map) {
        this.adapter = adapter;
        this.position = position;
        this.editText = editText;
        this.textView = textView;
        this.map = map;
    }

    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(adapter.activity,
                "reSetName", String.valueOf(position), "症状页面", null);
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        adapter.activity.dialogShowing = false;
        dialog.dismiss();
        adapter.removeSymptomName(position);
        // The map's "name" entry holds a string resource id, so the label returns to the default
        // localized name.
        textView.setText(adapter.activity.getString((Integer)map.get("name")));
        adapter.notifyDataSetChanged();
        // Only when removeSymptomType returns true is the whole activity refreshed; otherwise the
        // adapter notification above is the only update.
        boolean resetShareType = adapter.removeSymptomType(position);
        if(resetShareType){
            adapter.activity.refresh();
        }
    }
}
