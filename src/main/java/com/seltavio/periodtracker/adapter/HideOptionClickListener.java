/*
 * Hides an option card after the user picks hide in its popup. It logs the option key, stores the
 * hidden state, refreshes the affected rows and closes the popup.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

class HideOptionClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final String option;
    final int position;
    final PopupWindow popupWindow;
    HideOptionClickListener(IntercourseAdapter adapter, Context context, String option, int position, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.context = context;
        this.option = option;
        this.position = position;
        this.popupWindow = popupWindow;
    }
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击隐藏", option, null);
        // The condom option uses 2 for hidden, against the 1 that ConfirmOptionClickListener
        // stores; other keys are set to false.
        if (option.equals("condom_option")) {
            AppSettings.setCondomOption(context, 2);
        } else {
            AppSettings.getPreferences(context).edit().putBoolean(option, false).commit();
        }
        // Once MoreClickListener has set showAllCards, no row is refreshed here. In displayMode 1
        // only the row at position is redrawn. Any other mode redraws the five rows starting at 0,
        // which are rows 0 to 4.
        if (!adapter.data.showAllCards) {
            if (adapter.displayMode == 1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyItemRangeChanged(0, 5);
            }
        }
        popupWindow.dismiss();
    }
}
