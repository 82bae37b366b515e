/*
 * Opens the add-note screen for the day held by the owning EntryAdapter. The day's cell goes in
 * the "cell" extra, and the screen starts with request code 3 so the activity can tell which
 * screen returned.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.subnote.NoteAddNoteActivity;

class AddNoteClickListener implements View.OnClickListener {
    final EntryAdapter owner;

    AddNoteClickListener(EntryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity,
                NoteAddNoteActivity.class);
        intent.putExtra("cell", owner.cell);
        owner.activity.startActivityForResult(intent,
                3);
    }
}
