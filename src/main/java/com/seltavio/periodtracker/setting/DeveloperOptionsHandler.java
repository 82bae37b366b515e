/*
 * Handles completion message 1 from DeleteAutoBackupsTask by dismissing the progress dialog and
 * showing a short toast. Other message codes do nothing.
 */
package com.seltavio.periodtracker.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DeveloperOptionsHandler extends Handler {

	final DeveloperOptionsActivity activity;

	DeveloperOptionsHandler( DeveloperOptionsActivity owner ) {
		activity = owner;
	}

	@Override
	public void handleMessage( Message msg ) {
		switch ( msg.what ) {
			case 1:
				// The null and isShowing checks let this run even when the dialog was never
				// created or is already closed.
				if ( activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				Toast.makeText( activity, "备份文件夹已删除", Toast.LENGTH_SHORT ).show();
		}
	}

}
