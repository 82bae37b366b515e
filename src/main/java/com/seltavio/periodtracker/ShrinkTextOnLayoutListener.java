/*
 * One-shot layout listener that, after a layout pass, sets both text views to size 12 when the
 * view stored as textView3 wraps onto more than one line, keeping the pair at matching sizes.
 */
package com.seltavio.periodtracker;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ShrinkTextOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final BaseActivity activity;
	private final TextView textView3;
	private final TextView textView2;

	ShrinkTextOnLayoutListener(BaseActivity activity, TextView textView, TextView textView2) {
		this.activity = activity;
		this.textView3 = textView;
		this.textView2 = textView2;
	}

	@Override
	public void onGlobalLayout() {
		if (this.textView3.getLineCount() > 1) {
			this.textView3.setTextSize(2, 12.0f);
			this.textView2.setTextSize(2, 12.0f);
		}

		// Removes itself after the first call; API 16 renamed the removal method, so older devices
		// use the deprecated spelling.
		if (Build.VERSION.SDK_INT >= 16) {
			this.textView3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			this.textView3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
