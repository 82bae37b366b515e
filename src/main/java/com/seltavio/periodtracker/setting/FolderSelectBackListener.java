/*
 * Back button handler that closes the folder picker by calling closeFolderSelect.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class FolderSelectBackListener implements View.OnClickListener {
	final FolderSelectActivity activity;

	FolderSelectBackListener( FolderSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View v ) {
		activity.closeFolderSelect();
	}
}
