/*
 * Handles the confirm button of the mood rename dialog: it hides the soft keyboard, closes the
 * dialog and reads the trimmed text. An empty result reopens the dialog for the same item. Any
 * other result clears the activity's dialogShowing flag and, unless it equals the mood's default
 * name, is saved through the adapter, written to the name view and followed by a list refresh.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;

import java.util.HashMap;

class MoodRenameConfirmListener implements DialogInterface.OnClickListener {
    final MoodAdapter adapter;
    final EditText input;
    final int position;
    final HashMap dataMap;
    final TextView nameView;

    MoodRenameConfirmListener(MoodAdapter adapter, EditText input, int position, HashMap dataMap, TextView nameView) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.dataMap = dataMap;
        this.nameView = nameView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs before dismiss, while the input still has a window token to hide the keyboard from.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        dialog.dismiss();
        String name = input.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (name.equals("")) {
            // an empty name reopens the rename dialog
            adapter.showRenameDialog(position, dataMap, nameView);
        } else {
            ((BaseActivity) adapter.context).dialogShowing = false;

            // The map's name entry must be an Integer string resource id, or the cast throws; a
            // name equal to that default text triggers no save and no refresh.
            String defName = adapter.context.getString((Integer) dataMap.get("name"));
            if (!name.equals(defName)) {
                adapter.saveMoodName(position, name, dataMap);

                nameView.setText(name);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
