/*
 * Patch-screen twin of the injection layout listener: a drop in layout height hides the add button
 * and rebuilds the menu.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.view.CustomRelativeLayout;

class PatchLayoutChangeListener implements CustomRelativeLayout.OnSizeChangedListener {
    final PatchSetDaysActivity activity;

    PatchLayoutChangeListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        if (oldh > h) {
            activity.addButton.setVisibility(View.GONE);
            activity.supportInvalidateOptionsMenu();
        } else {
            // Any other change waits 500 ms, then sends message 0 to the activity's handler.
            activity.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
