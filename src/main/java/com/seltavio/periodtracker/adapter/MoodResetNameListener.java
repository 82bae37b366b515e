/*
 * Restores a mood's default name from the rename dialog. It logs a reSetName event with the
 * position, hides the keyboard, clears the activity's dialogShowing flag and dismisses the dialog.
 * It then removes the stored custom name through the adapter, shows the default string from the
 * data map's name resource id, and refreshes the list.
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

class MoodResetNameListener implements DialogInterface.OnClickListener {
    final MoodAdapter adapter;
    final int position;
    final EditText input;
    final TextView nameView;
    final HashMap dataMap;

    MoodResetNameListener(MoodAdapter adapter, int position, EditText input, TextView nameView, HashMap dataMap) {
        this.adapter = adapter;
        this.position = position;
        this.input = input;
        this.nameView = nameView;
        this.dataMap = dataMap;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(adapter.context, "reSetName", String.valueOf(position), "MoodAdapter", null);

        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Done before dismiss, while the input still has a window token to hide the keyboard from.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        ((BaseActivity) adapter.context).dialogShowing = false;
        dialog.dismiss();
        adapter.removeMoodName(position);

        // The cast requires the map's name entry to be an Integer string resource id.
        nameView.setText(adapter.context.getString((Integer) dataMap.get("name")));
        adapter.notifyDataSetChanged();
    }
}
