/*
 * Shows short messages through one shared Toast. The toast is created once and then reused by
 * changing its text, so a new message replaces the shown one instead of queueing behind it. A
 * second, centred toast serves longer messages, and all state is static.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.view.Gravity;
import android.view.InflateException;
import android.widget.Toast;

import java.lang.ref.WeakReference;

 public class ToastUtils {
	protected static Toast toast = null;
    protected static Toast spareToast = null;
	private static String lastMessage;
	private static long lastShowTime = 0;
	private static long currentTime = 0;
	
	public static void showToast(WeakReference<Context> ctx, String text, String key) {

		Context context = ctx.get();
		if (toast == null){
			try{
				if (context != null) {
                    // Built from the application context, so the static toast keeps no activity
                    // alive. If the weak reference has been cleared, nothing is created and the
                    // next call tries again.
                    toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			catch (InflateException e) {
				GaTracker.getInstance().logError(context,"ToastUtils", 0,  e, "");
				e.printStackTrace();
			}
			lastShowTime = System.currentTimeMillis();
			
		}else {
			currentTime = System.currentTimeMillis();
			// lastMessage is set only in the else branch, so right after creation the first repeat
			// of that text still goes through setText.
			if (text.equals(lastMessage)){
				// A repeated text is shown again only when the millisecond clock has moved on
				// since lastShowTime.
				if (currentTime - lastShowTime > 0){
					toast.show();
				}
			}else {
				lastMessage = text;
				toast.setText(text);
				toast.show();
			}
		}	
		lastShowTime = currentTime;
		
	}

	/**
	 * Shows text in a second toast centred on the screen, for longer messages such as a backup
	 * path. It is reused and its text replaced, like the toast of showToast.
	 */
	public static void showGravityToast(WeakReference<Context> ctx, String text, String key) {
		// Unlike showToast, this returns early when the context is gone, even if the toast already
		// exists.
		Context context = ctx.get();
		if (context == null) {
			return;
		}
		try {
			if (spareToast == null) {
				spareToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
				// Gravity and the long duration are set only at creation and are kept when the
				// toast is reused.
				spareToast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				spareToast.setText(text);
			}
			spareToast.show();
		} catch (InflateException e) {
			GaTracker.getInstance().logError(context, "ToastUtils", 1, e, "");
			e.printStackTrace();
		}
	}


}
