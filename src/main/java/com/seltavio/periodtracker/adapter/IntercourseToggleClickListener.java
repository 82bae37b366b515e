/*
 * Toggles the intercourse mark on the day's note. Removing it also resets the count and edits the
 * moods string, then saves. Adding it saves and opens the detail screen. The list is refreshed in
 * both cases.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;

class IntercourseToggleClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    IntercourseToggleClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.cell.getNote().isIntercourse()) {   //   remove
            owner.cell.getNote().setIntercourse(false);
            // The count is reset to 0 along with the mark, so a removed mark leaves no stored
            // count behind.
            owner.cell.getNote().setSextimes(0);

            // strip a leading "#" from the stored setting
            String setting = owner.cell.getNote().getMoods();
            // E.g. "#abc" becomes "abc", and a lone "#" becomes "". A string without a leading
            // "#", or null, is left as it is.
            if (setting != null && setting.startsWith("#")) {
                String change = "";
                if (setting.length() > 1) {
                    change = setting.substring(1, setting.length());

                }
                owner.cell.getNote().setMoods(change);
            }

            //save data
            AppSettings.DateUtil.saveNote(owner.activity, AppSettings.NoteDb, owner.cell.getNote());
        } else {  // add
            // The mark is saved before the detail screen opens, so the note is already marked if
            // that screen is left without saving.
            owner.cell.getNote().setIntercourse(true);
            AppSettings.DateUtil.saveNote(owner.activity, AppSettings.NoteDb, owner.cell.getNote());
            Intent intent = new Intent(owner.activity, NoteIntercourseActivity.class);
            intent.putExtra("cell", owner.cell);
            // Request code 11, as from the row, so the day page reloads the details saved there.
            owner.activity.startActivityForResult(intent, 11);
        }
        // Runs after either branch so the row redraws with the new mark.
        owner.notifyDataSetChanged();
    }
}
