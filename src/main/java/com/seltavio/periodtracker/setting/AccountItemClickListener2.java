package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row 0 adds an account, row 1 shows import options, row 2 shows export options.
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
                AccountActivity.addAccount(activity, "");
                break;
            case 1:
                activity.showImportOptions();
                break;
            case 2:
                activity.showExportOptions();
                break;
        }
        // Dismissed for any position, even unhandled ones.
        activity.dialog.dismiss();
    }
}
