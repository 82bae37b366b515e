package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.view.CustomRelativeLayout;

class PillSetDaysLayoutChangeListener implements CustomRelativeLayout.OnSizeChangedListener {
    final PillSetDaysActivity activity;

    PillSetDaysLayoutChangeListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        // Hide the tip while the layout is shorter than before; show it again shortly after it grows back.
        if (oldh > h) {
            activity.tipLayout.setVisibility(View.GONE);
            // Rebuild the options menu so it matches the hidden tip.
            activity.supportInvalidateOptionsMenu();
        } else {
            // Shown after 500 ms; each growth event queues its own message, since Handler does not
            // merge duplicates.
            activity.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
