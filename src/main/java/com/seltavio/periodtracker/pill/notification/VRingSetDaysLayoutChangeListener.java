package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.view.CustomRelativeLayout;

class VRingSetDaysLayoutChangeListener implements CustomRelativeLayout.OnSizeChangedListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysLayoutChangeListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        // Hide the tip while the layout is shorter than before; show it again shortly after it grows back.
        if (oldh > h) {
            activity.tipLayout.setVisibility(View.GONE);
            // Rebuild the options menu so it matches the hidden tip.
            activity.supportInvalidateOptionsMenu();
        } else {
            // VRingSetDaysHandler shows the tip for message 0 after 500 ms; each growth event
            // queues another message.
            activity.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
