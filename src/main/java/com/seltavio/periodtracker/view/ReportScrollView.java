/*
 * ScrollView that never takes touches away from its children but still feeds down and cancel
 * events into its own scroll handling.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ReportScrollView extends ScrollView {

	public ReportScrollView(Context context) {
		super(context);
	}

	public ReportScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 只把按下和取消交给滚动处理，本身从不拦截
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// ScrollView's handler sees the gesture start here, so later moves that reach
				// onTouchEvent scroll from this touch.
				super.onTouchEvent(ev);
				break;

			case MotionEvent.ACTION_MOVE:
				return false;

			case MotionEvent.ACTION_CANCEL:
				super.onTouchEvent(ev);
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true whatever the superclass returns, so every event reaching this view is
		// consumed.
		super.onTouchEvent(event);
		return true;
	}

}
