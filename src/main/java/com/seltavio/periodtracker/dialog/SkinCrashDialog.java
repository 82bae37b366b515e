/*
 * Shows a one-time notice after a skin caused a crash. The crash marker stored in AppSettings
 * holds a string resource name. showSkinErrorIfCrashed clears the marker, resolves the name to the
 * skin's display text, and shows that text inside skin_error_tip with a single OK button.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class SkinCrashDialog {

	private Context context;

	public SkinCrashDialog(Context context) {
		this.context = context;
	}

	public void showSkinErrorIfCrashed() {

		String skinTitle = AppSettings.getSkinCrashMarker(context);
		if (skinTitle != null && !skinTitle.equals("")) {
			// The marker is cleared before anything else, so a failure below cannot make the
			// notice repeat on every launch.
			AppSettings.setSkinCrashMarker(context, "");
			try{
				GaTracker.getInstance().sendScreenView(context, "皮肤崩溃对话框");
				String msg;
				// getIdentifier returns 0 for an unknown name, and getString then throws. That
				// exception is caught below and logged with code 0.
				int id = context.getResources().getIdentifier(skinTitle,
						"string", context.getPackageName());
				msg = context.getString(R.string.skin_error_tip, context.getString(id));
				AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
				builder.setTitle(context.getString(R.string.tip));
				builder.setMessage(msg);

				builder.setPositiveButton(
								context.getString(R.string.ok),
								null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}catch (Exception e) {
				GaTracker.getInstance().logError(context, "ThemeCrashDialog", 0, e, "");
				e.printStackTrace();
			} catch (Error e){
				GaTracker.getInstance().logError(context, "ThemeCrashDialog", 1, e, "");
				e.printStackTrace();
			}
		}
	}
}
