/*
 * Delete button of the pregnancy edit dialog; it deletes nothing itself but asks the owner to show
 * a confirmation dialog first.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class DeletePregnancyClickListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;

    DeletePregnancyClickListener(PregnancyEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.showDeleteConfirm();
    }
}
