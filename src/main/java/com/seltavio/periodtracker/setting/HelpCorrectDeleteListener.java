/*
 * Handles the delete button on one correction row in HelpCorrectActivity. A click builds a
 * confirmation dialog from string resources. Its positive button gets a DeleteConfirmListener,
 * which reads this object's activity, view and itemText fields to remove the row. The negative
 * button passes null, so it only closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.app.Dialog;
import android.view.View;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.dialog.AppAlertDialog;

class HelpCorrectDeleteListener implements View.OnClickListener {

    final HelpCorrectActivity activity;
    final View view;
    /**
     * itemText is passed to correctionList.remove by the confirm step, so it must be the same text
     * that was added for this row.
     */
    final String itemText;

    HelpCorrectDeleteListener(final HelpCorrectActivity activity, final View view,
                              final String itemText) {
        this.activity = activity;
        this.view = view;
        this.itemText = itemText;
    }

    @Override
    public void onClick(View v) {

        AppAlertDialog.AppAlertDialogBuilder appBuilder = new AppAlertDialog.AppAlertDialogBuilder(activity);
        appBuilder.setTitle(activity.getString(R.string.tip));
        appBuilder.setMessage(activity.getString(R.string.delete_tip));
        appBuilder.setPositiveButton(activity.getString(R.string.ok), new DeleteConfirmListener(this));
        appBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
        Dialog dialog = appBuilder.create();

        dialog.show();
    }
}
