/*
 * Marks the day's note as intercourse if it is not already marked, refreshing the list and saving
 * the note. It then opens the intercourse detail screen for the cell with request code 11. A tap
 * here never clears the mark.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;

class IntercourseClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    IntercourseClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When the note is already marked, nothing is saved and the detail screen opens directly.
        if (!owner.cell.getNote().isIntercourse()) {
            owner.cell.getNote().setIntercourse(true);
            owner.notifyDataSetChanged();
            AppSettings.DateUtil.saveNote(owner.activity, AppSettings.NoteDb, owner.cell.getNote());
        }

        Intent intent = new Intent(owner.activity, NoteIntercourseActivity.class);
        intent.putExtra("cell", owner.cell);
        owner.activity.startActivityForResult(intent,
                11);
    }
}
