/*
 * Toggles the "new" choice in the period type dialog, keeping the shared selectedSpot field in
 * step with the checkmark and background images that SpotClickListener also drives.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.util.GaTracker;

class NewClickListener implements View.OnClickListener {
    final PeriodTypeDialog periodTypeDialog;
    final LinearLayout tipLayout;
    final ImageView spotBg;
    final ImageView spotCheck;
    final ImageView newBg;
    final ImageView newCheck;
    final Context context;

    NewClickListener(PeriodTypeDialog periodTypeDialog, LinearLayout linearlayout, ImageView imageview, ImageView imageview1, ImageView imageview2, ImageView imageview3, Context context) {
        this.periodTypeDialog = periodTypeDialog;
        tipLayout = linearlayout;
        spotBg = imageview;
        spotCheck = imageview1;
        newBg = imageview2;
        newCheck = imageview3;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // 1 means "new" is already chosen, so a second tap clears it to -1 (no choice) and hides
        // the tip and every mark; any other value, including the spot choice 0, switches to 1.
        if (periodTypeDialog.selectedSpot == 1) {
            periodTypeDialog.selectedSpot = -1;
            tipLayout.setVisibility(View.INVISIBLE);
            spotBg.setVisibility(View.INVISIBLE);
            spotCheck.setVisibility(View.GONE);
            newBg.setVisibility(View.INVISIBLE);
            newCheck.setVisibility(View.GONE);
            // The event labels differ between the deselect and select branches, so analytics can
            // tell them apart.
            GaTracker.getInstance().sendEvent(context, "PeriodEditWeakTipDialog", "点击", "取消new", null);
        } else {
            periodTypeDialog.selectedSpot = 1;
            // Selecting "new" shows the tip layout and its own marks and hides the spot marks, so
            // only one choice looks checked at a time.
            tipLayout.setVisibility(View.VISIBLE);
            spotBg.setVisibility(View.INVISIBLE);
            spotCheck.setVisibility(View.GONE);
            newBg.setVisibility(View.VISIBLE);
            newCheck.setVisibility(View.VISIBLE);
            GaTracker.getInstance().sendEvent(context, "PeriodEditWeakTipDialog", "点击", "选中new", null);
        }
    }
}
