/*
 * Dialog button listener whose click does nothing, so the button's only effect is the dialog's own
 * behavior.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

class PillNoopClickListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;

    PillNoopClickListener(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
