/*
 * Reads a stored JSON update notice and, if it qualifies, shows a dialog that offers the update.
 * checkForUpdate goes on only when four things hold: the stored update status allows it, the named
 * package is not installed, the notice type is accepted, and the notice version is newer than the
 * last one acted on. showUpdateDialog then attaches UpdateClickListener and LaterClickListener.
 * Those two listeners write the user's choice back to AppSettings, and the next call reads it from
 * there.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PrefUtils;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker {

	public void checkForUpdate(final Context context) {
		int updateStatus = AppSettings.getUpdateStatus(context);
		// Only statuses 0 and 6 go on; LaterClickListener sets 1, which blocks later prompts until
		// something stores 0 or 6 again.
		if (updateStatus == 0
				|| updateStatus == 6) {
			String updateInfo = PrefUtils.getUpdateInfo(context);
			// An absent or empty notice means there is nothing to check. A missing or mistyped key
			// below throws JSONException, which is logged with code 0 and no dialog is shown.
			if (updateInfo != null && !updateInfo.equals("")) {
				try {
					JSONObject s = new JSONObject(updateInfo);
					String packageName = s.getString("package");

					if (!AppUtils.isPackageInstalled(context, packageName)) {
						int type = s.getInt("type");
						if (type == 1
								|| type == 3) {
							int updateVer = s.getInt("update_ver");
							int lastUpdateVer = AppSettings
									.getLastUpdateVersion(context);
							// For example, with a stored version of 5, a notice version of 6 shows
							// the dialog, while 5 or 4 does not.
							if (lastUpdateVer != updateVer
									&& updateVer > lastUpdateVer) {
								String urlMarket = s
										.getString("url_market");

								String info = s.getString("info");

								showUpdateDialog(context, urlMarket, info,
										updateVer);
							}
						}
					}
				} catch (JSONException e) {
					GaTracker.getInstance().logError(context, "UpdateDialog", 0, e, "");
					e.printStackTrace();
				} catch (Exception e) {
					GaTracker.getInstance().logError(context, "UpdateDialog", 1, e, "");
					e.printStackTrace();
				}

			}
		}
	}

	private void showUpdateDialog(final Context context, final String url_Market,
								  final String info, final int version) {
		try {
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
			builder.setTitle(R.string.tip);
			builder.setMessage(info);
			builder.setPositiveButton(
					R.string.update,
					new UpdateClickListener(this, context, version, url_Market));
			builder.setNegativeButton(
					R.string.later,
					new LaterClickListener(this, context));
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "UpdateDialog", 3, e, "");
			e.printStackTrace();
		}
	}
}
