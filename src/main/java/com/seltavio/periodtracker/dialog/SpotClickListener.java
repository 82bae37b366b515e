/*
 * Toggles the spot choice in the period type dialog, writing the shared selectedSpot field and the
 * checkmark and background images that NewClickListener also drives.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.util.GaTracker;

class SpotClickListener implements View.OnClickListener {
    final PeriodTypeDialog periodTypeDialog;
    final LinearLayout tipLayout;
    final ImageView spotBg;
    final ImageView spotCheck;
    final ImageView newBg;
    final ImageView newCheck;
    final Context context;

    SpotClickListener(PeriodTypeDialog periodTypeDialog, LinearLayout linearlayout, ImageView imageview, ImageView imageview1, ImageView imageview2, ImageView imageview3, Context context) {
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
        // The tip layout belongs to the new choice, so it is hidden in both branches here.
        tipLayout.setVisibility(View.INVISIBLE);
        // 0 means spot is already chosen, so a tap clears it to -1 and hides all marks; any other
        // value, including new (1) or cleared (-1), switches to spot. Because the field starts at
        // 0, a first tap on spot clears it instead of selecting it.
        if (periodTypeDialog.selectedSpot == 0) {
            periodTypeDialog.selectedSpot = -1;
            spotBg.setVisibility(View.INVISIBLE);
            spotCheck.setVisibility(View.GONE);
            newBg.setVisibility(View.INVISIBLE);
            newCheck.setVisibility(View.GONE);
            GaTracker.getInstance().sendEvent(context, "PeriodEditWeakTipDialog", "点击", "取消spot", null);
        } else {
            periodTypeDialog.selectedSpot = 0;
            spotBg.setVisibility(View.VISIBLE);
            spotCheck.setVisibility(View.VISIBLE);
            // Selecting spot hides the new marks, so only one choice appears checked.
            newBg.setVisibility(View.INVISIBLE);
            newCheck.setVisibility(View.GONE);
            GaTracker.getInstance().sendEvent(context, "PeriodEditWeakTipDialog", "点击", "选中spot", null);
        }
    }
}
