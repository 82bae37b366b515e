package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.LongPressTracker;

class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AccountActivity activity;

    AccountItemLongClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (!this.activity.longPressHandled) {
            LongPressTracker.getInstance().trackLongPress(this.activity);
            this.activity.longPressHandled = true;
            // the first row is the "add account" entry, user rows follow it
            if (position == 0) {
                this.activity.addAccount("");
            } else {
                this.activity.selectedIndex = position - 1;
                if (((UserCompat) this.activity.userList.get(this.activity.selectedIndex)).getStatus() == 0) {
                    this.activity.showOptionDialog(6);
                } else {
                    this.activity.showOptionDialog(5);
                }
            }
        }
        return true;
    }
}
