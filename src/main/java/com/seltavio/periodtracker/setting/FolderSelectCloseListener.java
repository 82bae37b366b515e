/*
 * Close button handler that calls closeFolderSelect, the same call the back and confirm buttons
 * make.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class FolderSelectCloseListener implements View.OnClickListener {
	final FolderSelectActivity activity;

	FolderSelectCloseListener( FolderSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View v ) {
		activity.closeFolderSelect();

	}

}
