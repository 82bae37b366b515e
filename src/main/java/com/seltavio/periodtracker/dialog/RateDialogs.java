/*
 * Runs the in-app rating flow. A first dialog asks whether the user likes the app; "like" leads to
 * a review dialog and "not like" to a feedback dialog. Each button is handled by a small listener
 * class that holds this instance. A launch counter in AppSettings decides when the first dialog is
 * due, and setting it to 11 ends prompting. Each show method sends an analytics event and prints
 * any failure instead of throwing it.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class RateDialogs {

	/**
	 * The Handler is passed down the not-like path so that submitted feedback can later be posted
	 * to it.
	 */
	public void showRateDialog(MainActivity activity, Handler handler) {
		try {
			GaTracker.getInstance().sendEvent(activity, "AppRate", "Show", "",
					null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
					activity);
			builder.setMessage(activity.getString(R.string.rate_main_message,
					activity.getString(R.string.app_name)));
			builder.setNegativeButton(R.string.rate_not_like,
					new RateNotLikeListener(this, activity, handler));
			builder.setPositiveButton(R.string.rate_like, new RateLikeListener(
					this, activity));
			android.app.Dialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showReviewDialog(MainActivity activity) {
		try {
			GaTracker.getInstance().sendEvent(activity, "AppRate", "Like", "",
					null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
					activity);
			builder.setMessage(R.string.rate_review_message);
			builder.setNegativeButton(R.string.no_thanks, new NoReviewListener(
					this, activity));
			builder.setPositiveButton(R.string.rate_leave_review,
					new ReviewListener(this, activity));
			android.app.Dialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showFeedbackDialog(MainActivity activity, Handler handler) {
		try {
			GaTracker.getInstance().sendEvent(activity, "AppRate", "DoNotLike",
					"", null);
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
					activity);
			builder.setMessage(R.string.rate_feedback_message);
			builder.setNegativeButton(R.string.no_thanks,
					new NoFeedbackListener(this, activity));
			builder.setPositiveButton(R.string.five_stars_no,
					new FeedbackListener(this, activity, handler));
			Dialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 11 is past the counter's limit of 10, so countRateLaunch never increments it again and
	 * always returns false.
	 */
	final void disableRatePrompt(MainActivity activity) {
		AppSettings.setRateCount(activity, 11);
	}

	/**
	 * Increments and stores the count while it is at most 10, and returns true when the new value
	 * is 5 or 10. A stored 4 becomes 5 and returns true; 10 becomes 11 and returns false; from 11
	 * on nothing changes.
	 */
	public boolean countRateLaunch(Context context) {
		// 第5、10次执行后发出提示
		int launch = AppSettings.getRateCount(context);
		if (launch <= 10) {
			launch++;
			AppSettings.setRateCount(context, launch);

			if (launch == 5 || launch == 10) {
				return true;
			}
		}
		return false;
	}
}
