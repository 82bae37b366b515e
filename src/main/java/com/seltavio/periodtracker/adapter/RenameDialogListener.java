/*
 * Handles the confirm button of a symptom rename dialog. It hides the keyboard, dismisses the
 * dialog and trims the typed text. Empty text reopens the dialog. Otherwise it clears
 * resumeHandled and, when the text differs from the default name, saves the rename, updates the
 * row title and refreshes the list.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;

import java.util.HashMap;

class RenameDialogListener implements DialogInterface.OnClickListener {
    final CustomizeSympListAdapter adapter;
    final EditText input;
    final int position;
    final HashMap data;
    final TextView titleView;

    RenameDialogListener(CustomizeSympListAdapter adapter, EditText input, int position, HashMap data, TextView titleView) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.data = data;
        this.titleView = titleView;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        arg0.dismiss();
        String text = this.input.getText().toString().trim();
        // resumeHandled stays set while the dialog is shown again, so row taps stay blocked. E.g.
        // input "  " trims to "" and reopens the dialog.
        if (text.equals("")) {
            adapter.showRenameDialog(position, data, titleView);
            return;
        }
        ((BaseActivity) adapter.context).resumeHandled = false;
        // data must map "name" to an Integer string resource id. Text equal to that default name
        // skips the save, the title update and the refresh.
        if (!text.equals(adapter.context.getString(((Integer) data.get("name")).intValue()))) {
            adapter.saveRename(position, text, data);
            titleView.setText(text);
            adapter.notifyDataSetChanged();
        }
    }
}
