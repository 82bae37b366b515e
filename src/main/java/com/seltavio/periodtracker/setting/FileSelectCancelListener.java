/*
 * Dialog button handler that only dismisses the dialog; the file selection screen stays open.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class FileSelectCancelListener implements DialogInterface.OnClickListener {

	final FileSelectActivity activity;

	FileSelectCancelListener( FileSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {

		dialog.dismiss();
	}

}
