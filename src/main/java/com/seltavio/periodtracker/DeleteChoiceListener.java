/*
 * Item handler for a delete choice dialog. Item 0 deletes the cell's period through
 * CalendarActivity.deletePeriod, and item 1 asks to confirm deleting the cell itself.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

class DeleteChoiceListener implements DialogInterface.OnClickListener {

    final CalendarActivity activity;
    final Cell cell;

    DeleteChoiceListener(CalendarActivity activity, Cell cell) {
        this.activity = activity;
        this.cell = cell;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index does nothing.
        switch (which){
            case 0:
                activity.deletePeriod(cell);
                break;
            case 1:
                activity.confirmDeleteCell(cell);
                break;
        }
    }
}
