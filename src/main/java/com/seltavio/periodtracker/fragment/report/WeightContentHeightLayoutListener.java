/*
 * Counterpart of WeightAdHeightLayoutListener. It sets contentHeightLayoutDone and acts only if
 * adHeightLayoutDone is already set. It then clears its own flag and sets the chart height to the
 * content height minus the temp layout, the bottom bar and one and a half smart banners. Finally
 * it detaches from the temp layout's observer.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdSize;
import com.tiexin.smallyl.R;

class WeightContentHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeightFragment fragment;

    WeightContentHeightLayoutListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.contentHeightLayoutDone = true;
        if (fragment.adHeightLayoutDone) {
            fragment.contentHeightLayoutDone = false;
            int b = fragment.bottomBar.getMeasuredHeight();
            View content = fragment.activity.findViewById(R.id.content_layout);
            if (content != null) {
                int d = fragment.tempLayout.getMeasuredHeight();
                int e = content.getMeasuredHeight();
                int height = AdSize.SMART_BANNER.getHeightInPixels(fragment.activity);
                ViewGroup.LayoutParams layoutParams = fragment.chartLayout.getLayoutParams();
                // Integer math: a 50 px banner gives 150 / 2 = 75. So content 1200, temp 180 and
                // bar 100 leave 1200 - 180 - 100 - 75 = 845.
                layoutParams.height = e - d - b - height * 3 / 2;
                fragment.chartLayout.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.tempLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    fragment.tempLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }
}
