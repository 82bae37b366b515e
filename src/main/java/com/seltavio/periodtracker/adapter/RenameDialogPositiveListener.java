/*
 * Handles the save button of the rename dialog. The keyboard is hidden and the dialog dismissed
 * first. A blank entry then reopens the dialog through showRenameDialog, leaving dialogShowing
 * set. Otherwise the flag is cleared, and a name that differs from the mood's built-in name is
 * stored with saveMoodName, shown on the tile, and followed by a refresh of the outer MoodAdapter.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;

import java.util.HashMap;

class RenameDialogPositiveListener implements DialogInterface.OnClickListener {
    final RecentMoodAdapter adapter;
    final EditText input;
    final int position;
    final HashMap moodInfo;
    final TextView nameView;

    RenameDialogPositiveListener(RecentMoodAdapter adapter, EditText input, int position,
                                 HashMap moodInfo, TextView nameView) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.moodInfo = moodInfo;
        this.nameView = nameView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
        // Trimming makes input of only spaces count as blank; for example, "  " becomes "" and
        // reopens the dialog.
        String nameInput = input.getText().toString().trim();
        if (nameInput.equals("")) {
            adapter.showRenameDialog(this.position, this.moodInfo, this.nameView);
        } else {
            ((BaseActivity)adapter.context).dialogShowing = false;
            // A name equal to the built-in one is not stored, and the tile text stays as it is.
            if (!nameInput.equals(adapter.context.getString((Integer) this.moodInfo.get("name")))) {
                adapter.saveMoodName(position, nameInput, this.moodInfo);
                nameView.setText(nameInput);
                adapter.recyclerAdapter.notifyItemRangeChanged(1, 25);
            }
        }
    }
}
