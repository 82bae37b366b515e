/*
 * Confirm button handler that calls closeFolderSelect, exactly as the back and close buttons do.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class FolderSelectConfirmListener implements View.OnClickListener {
	final FolderSelectActivity activity;

	FolderSelectConfirmListener( FolderSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View view ) {
		activity.closeFolderSelect();

	}

}
