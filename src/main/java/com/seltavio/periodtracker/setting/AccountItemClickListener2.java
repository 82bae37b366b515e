/*
 * Handles taps in the account popup list by turning the tapped row position into an action on the
 * account activity.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row 0 adds an account, row 1 opens the rename chooser, row 2 the delete chooser.
 */
class AccountItemClickListener2 implements AdapterView.OnItemClickListener {
    final AccountActivity activity;

    AccountItemClickListener2(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.addAccount("");
                break;
            case 1:
                activity.showRenameChooser();
                break;
            case 2:
                activity.showDeleteChooser();
                break;
        }
        // The popup is dismissed after every tap, including positions outside 0 to 2, which run no
        // action at all.
        activity.popupWindow.dismiss();
    }
}
