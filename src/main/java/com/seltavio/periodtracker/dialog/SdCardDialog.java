/*
 * Shows the SD card tip when AppSettings reports a positive SD card period count, or when any of
 * the current user's pills has its notification switch at 1. The tip offers OK or a move to phone
 * storage. Returns the shown dialog, or null when neither condition holds or showing fails.
 */
package com.seltavio.periodtracker.dialog;

import android.support.v7.app.AlertDialog;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class SdCardDialog {
	public AlertDialog showSdCardDialog(final MainActivity activity) {
		boolean onSdCard = (AppSettings.getSdCardPeriodCount(activity) > 0);
		if (!onSdCard) {
			ArrayList<Pill> pills = AppSettings.pillManager.getPills(activity,
					AppSettings.getCurrentUserId(activity), true);
			// The pill scan runs only when the period count has not already decided, and it stops
			// at the first match.
			for (int i = 0; i < pills.size(); i++) {
				if (pills.get(i).getNotificationSwitch() == 1) {
					onSdCard = true;
					break;
				}
			}
		}

		if (onSdCard) {
			try {
				GaTracker.getInstance().sendScreenView(activity, "安装在SD卡");
				AppAlertDialog.AppAlertDialogBuilder builder;
				builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
				builder.setTitle(R.string.tip);
				builder.setMessage(R.string.on_sdcard_tip);
				builder.setPositiveButton(R.string.ok,
						new SdCardOkClickListener(this, activity));
				builder.setNegativeButton(R.string.move_to_phone,
						new SdCardMoveClickListener(this, activity));

				builder.create();

				return builder.show();
			} catch (Exception e) {
				// Logged under code 3; the two button listeners use codes 0 to 2 under the same
				// tag.
				GaTracker.getInstance().logError(activity, "OnSDcardDialog", 3,
						e, "");
				e.printStackTrace();
			}
		}

		return null;
	}
}
