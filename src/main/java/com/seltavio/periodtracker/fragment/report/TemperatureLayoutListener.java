/*
 * One-shot layout listener that sizes the temperature chart container once the activity's content
 * layout is found. The height becomes the content height minus half the cycle info height, and
 * then the listener removes itself.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tiexin.smallyl.R;

class TemperatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TemperatureFragment fragment;

    TemperatureLayoutListener(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int cycleHeight = fragment.cycleInfoLayout.getMeasuredHeight();
        View view = fragment.activity.findViewById(R.id.content_layout);
        // If content_layout is not found, the listener stays attached and tries again on the next
        // layout pass.
        if (view != null) {
            int contentHeight = view.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = fragment.chartContainer.getLayoutParams();
            // For content 1400 and cycle info 301: (int) 150.5 is 150, giving 1250.
            layoutParams.height = contentHeight - (int) (cycleHeight * 0.5);
            fragment.chartContainer.setLayoutParams(layoutParams);

            if (Build.VERSION.SDK_INT >= 16) {
                fragment.cycleInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                fragment.cycleInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            Log.v("SHOWSCROLLANIM", "fragment init completed!");
        }
    }
}
