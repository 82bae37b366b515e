/*
 * Runs when the user accepts the delete confirmation. It reaches HelpCorrectActivity through the
 * host listener, removes that row's view and its text from the activity's container and list, and
 * hides the container once it holds no rows.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final HelpCorrectDeleteListener host;

    DeleteConfirmListener(HelpCorrectDeleteListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.activity.correctionContainer.removeView(host.view);
        host.activity.correctionList.remove(host.itemText);

        // The child count is checked after the removal, so deleting the last of one row gives 0
        // and the empty container is set to GONE.
        if (host.activity.correctionContainer.getChildCount() == 0) {
            host.activity.correctionContainer.setVisibility(View.GONE);
        }
    }
}
