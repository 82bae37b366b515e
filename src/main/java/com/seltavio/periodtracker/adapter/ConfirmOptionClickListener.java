/*
 * Records that the user confirmed an option card, then closes the popup. The condom option is
 * stored as the int 1 through AppSettings; any other key is stored as a true boolean preference.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.seltavio.periodtracker.database.AppSettings;

class ConfirmOptionClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final String option;
    final Context context;
    final PopupWindow popupWindow;
    ConfirmOptionClickListener(IntercourseAdapter adapter, String option, Context context, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.option = option;
        this.context = context;
        this.popupWindow = popupWindow;
    }
    public void onClick(View v) {
        // condom_option is an int setting, set to 1 here and to 2 by HideOptionClickListener, so
        // it cannot share the boolean path.
        if (option.equals("condom_option")) {
            AppSettings.setCondomOption(context, 1);
        } else {
            AppSettings.getPreferences(context).edit().putBoolean(option, true).commit();
        }
        // The prompt is marked shown only in the reduced card view and only once, and adapter row
        // 9 is then redrawn. MoreClickListener clears promptShown again.
        if (!adapter.data.showAllCards && !adapter.data.promptShown) {
            adapter.data.promptShown = true;
            adapter.notifyItemChanged(9);
        }
        popupWindow.dismiss();
    }
}
