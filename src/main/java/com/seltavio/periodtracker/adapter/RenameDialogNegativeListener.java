/*
 * Handles the reset button of the rename dialog. It hides the keyboard, clears the activity's
 * dialogShowing flag and dismisses the dialog, then deletes the stored custom name through
 * removeMoodName. The tile text returns to the mood's built-in name from its "name" resource, and
 * the outer MoodAdapter rebinds 25 items starting at position 1.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.HashMap;

class RenameDialogNegativeListener implements DialogInterface.OnClickListener {
    final RecentMoodAdapter adapter;
    final int position;
    final EditText input;
    final TextView textView;
    final HashMap moodInfo;

    RenameDialogNegativeListener(RecentMoodAdapter adapter, int position, EditText input, TextView textView, HashMap moodInfo) {
        this.adapter = adapter;
        this.position = position;
        this.input = input;
        this.textView = textView;
        this.moodInfo = moodInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        GaTracker.getInstance().sendEvent(adapter.context, "reSetName", String.valueOf(this.position), "RecentMoodAdapter", null);
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the input field's window token, taken before the dialog
        // is dismissed.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        ((BaseActivity)adapter.context).dialogShowing = false;
        dialog.dismiss();
        // Removing the name first means labelList no longer holds it when the outer list rebinds.
        adapter.removeMoodName(position);
        textView.setText(adapter.context.getString((Integer) moodInfo.get("name")));
        adapter.recyclerAdapter.notifyItemRangeChanged(1, 25);
    }
}
