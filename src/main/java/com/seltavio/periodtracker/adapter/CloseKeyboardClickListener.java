/*
 * Hides the soft keyboard tied to a given EditText when a view is clicked, then hands the clicked
 * view and a label TextView to the adapter's showBodyMenu.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class CloseKeyboardClickListener implements View.OnClickListener {

    final SymptomAdapter adapter;

    final EditText editText;
    final TextView textView;

    CloseKeyboardClickListener(SymptomAdapter adapter, EditText editText, TextView textView) {
        this.adapter = adapter;
        this.editText = editText;
        this.textView = textView;
    }

    public void onClick(View view) {
        // The EditText's window token identifies which input window to close, and flag 0 asks for
        // no special hiding behavior.
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        adapter.showBodyMenu(view, textView);
    }
}
