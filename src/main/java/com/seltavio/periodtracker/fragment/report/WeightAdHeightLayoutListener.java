/*
 * One of two layout listeners that size the weight chart only after both have fired. Each sets its
 * own done flag and goes on only if the other's flag is already set. The second to fire clears its
 * own flag and computes the chart height from the content, temp layout, bottom bar and banner
 * heights. It then removes itself from the temp layout's observer.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdSize;
import com.tiexin.smallyl.R;

class WeightAdHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeightFragment fragment;

    WeightAdHeightLayoutListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.adHeightLayoutDone = true;
        if (fragment.contentHeightLayoutDone) {
            fragment.adHeightLayoutDone = false;
            int a = fragment.tempLayout.getMeasuredHeight();
            View content = fragment.activity.findViewById(R.id.content_layout);
            // Without content_layout, the listener stays attached. Its flag was already cleared,
            // so the next pass sets it again and retries.
            if (content != null) {
                int b = fragment.bottomBar.getMeasuredHeight();
                int c = content.getMeasuredHeight();
                int height = AdSize.SMART_BANNER.getHeightInPixels(fragment.activity);
                ViewGroup.LayoutParams layoutParams = fragment.chartLayout.getLayoutParams();
                // Subtracts one and a half smart banner heights, as the paired listener does. With
                // content 1600, temp 200, bar 120 and banner 101: 1600 - 200 - 120 - 151 = 1129.
                layoutParams.height = c - a - b - height * 3 / 2;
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
