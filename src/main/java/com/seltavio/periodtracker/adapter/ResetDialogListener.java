/*
 * Handles the reset button of a symptom rename dialog. It hides the keyboard, clears
 * resumeHandled, dismisses the dialog and removes the stored rename for the position. It then
 * restores the row title to the default name and refreshes the list.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;

import java.util.HashMap;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final CustomizeSympListAdapter adapter;
    final EditText input;
    final int position;
    final TextView titleView;
    final HashMap data;

    ResetDialogListener(CustomizeSympListAdapter adapter, EditText input, int position, TextView titleView, HashMap data) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.titleView = titleView;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        ((BaseActivity) adapter.context).resumeHandled = false;
        arg0.dismiss();
        adapter.clearRename(position);
        // data must map "name" to an Integer string resource id; its string is the default name
        // shown after the reset.
        titleView.setText(adapter.context.getString(((Integer) data.get("name")).intValue()));
        adapter.notifyDataSetChanged();
    }
}
