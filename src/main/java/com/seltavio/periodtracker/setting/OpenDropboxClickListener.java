/*
 * Click handler that starts a separate activity with the from extra set to 2 and request code 1,
 * so its result comes back to the file select activity through startActivityForResult.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.dropbox.DropboxActivity;

class OpenDropboxClickListener implements View.OnClickListener {

	final FileSelectActivity activity;

	OpenDropboxClickListener( FileSelectActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View v ) {
		Intent in = new Intent ( activity, DropboxActivity.class );
		in.putExtra ( "from", 2 );
		activity.startActivityForResult ( in, 1 );
	}

}
