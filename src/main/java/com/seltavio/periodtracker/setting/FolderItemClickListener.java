/*
 * Moves into the tapped subfolder by appending its name to currentFolder and asking the activity
 * to show the new path.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FolderSelectActivity activity;

	FolderItemClickListener( FolderSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
		// The root already ends in a slash, so no separator is added there. For example, / plus
		// sdcard gives /sdcard, while /sdcard plus Download gives /sdcard/Download.
		if ( activity.currentFolder.equals( "/" ) ) {
			activity.currentFolder = activity.currentFolder + ( String ) activity.folderAdapter.getItem( position );
		} else {
			activity.currentFolder = activity.currentFolder + "/" + ( String ) activity.folderAdapter.getItem( position );
		}
		activity.showFolder( activity.currentFolder );

	}

}
