/*
 * Turns messages posted for an AdActivity into actions on it. Message 0 records the step given in
 * arg1, 1 and 4 move on to the next activity, 2 shows the low-memory dialog and 3 shows the
 * reinstall error dialog. Cases 1 and 4 both check and set the activity's isStopped and isJumped
 * flags, so the jump happens only if neither case has set isJumped yet.
 */
package com.seltavio.periodtracker;

import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.dialog.MemoryLowDialogHelper;
import com.seltavio.periodtracker.dialog.ReinstallDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.AppConfig;
import com.dralavia.periodcalendar.data.AppState;

class AdActivityHandler extends Handler {

	final AdActivity activity;

	AdActivityHandler(AdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			activity.markStep(msg.arg1);
			break;
		}
		case 1: {
			activity.markStep(15);
			if (!activity.isStopped && !activity.isJumped) {
				activity.isJumped = true;
				activity.nextActivity(activity.getIntent());
			}
			break;
		}
		case 2: {
			// arg1 is passed on as text, so the sender puts the number to show in arg1.
			new MemoryLowDialogHelper().showMemoryLowDialog(activity, msg.arg1 + "", AppConfig.getInstance().memoryInfo);
			break;
		}
		case 3: {
			new ReinstallDialog(activity).showErrorDialog("splash 数据库检测");
			break;
		}
		case 4: {
			if (!activity.isStopped && !activity.isJumped) {
				activity.isJumped = true;
				AppState.getInstance().isSystemTimeTooLong = true;
				GaTracker.getInstance().sendEvent(activity, "超时检测", "超时",
						"" + activity.elapsedTime, null);
				activity.markStep(33);
				activity.nextActivity(activity.getIntent());
			} else {
				activity.markStep(34);
			}

			break;
		}

		}
	}
}
