/*
 * Handles long presses in the account list. The top row starts adding an account, and any other
 * row selects that user and runs one of two activity actions, chosen by the user's status.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.ActivityHelper;

class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AccountActivity activity;

    AccountItemLongClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The resumeHandled flag lets only the first long press act; later ones are ignored while
        // it stays true.
        if (!this.activity.resumeHandled) {
            ActivityHelper.getInstance().handleLongPress(this.activity);
            this.activity.resumeHandled = true;
            // the first row is the "add account" entry, user rows follow it
            if (position == 0) {
                this.activity.addAccount("");
            } else {
                // Example: row 3 maps to users index 2.
                this.activity.selectedPosition = position - 1;
                if (((UserCompat) this.activity.users.get(this.activity.selectedPosition)).getStatus() == 0) {
                    this.activity.performAction(6);
                } else {
                    this.activity.performAction(5);
                }
            }
        }
        // Returning true consumes the long press, even when it was ignored.
        return true;
    }
}
